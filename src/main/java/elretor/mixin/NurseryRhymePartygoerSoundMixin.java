/*
 * Replaces the step sound of partygoer entities with a fixed sound at volume 0.3. Every other
 * entity keeps its normal step sound.
 */
package elretor.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3417;

import elretor.entity.NurseryRhymePartygoerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public class NurseryRhymePartygoerSoundMixin {

	@Inject(method = "playStepSound", at = @At("HEAD"), cancellable = true)
	private void nurseryRhyme$playCustomStepSound(class_2338 pos, class_2680 state, CallbackInfo ci) {
		class_1297 entity = (class_1297) (Object) this;
		if (entity instanceof NurseryRhymePartygoerEntity) {
			// Replace the step sound with a faint custom one
			entity.method_5783(class_3417.field_14621, 0.3f, 1.0f);
			// Cancelling at the head skips the normal step sound, so only the custom one plays.
			ci.cancel();
		}
	}
}
