package elretor.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import elretor.NurseryRhymePartygoer;
import elretor.PartygoerInfectionAccessor;
import elretor.PartygoerNetworking;
import elretor.entity.NurseryRhymePartygoerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives damaged partygoers a short status effect, and makes transformed players
 * retaliate against their attacker unless the game rule keeps them in control.
 */
@Mixin(class_1309.class)
public class NurseryRhymePartygoerDamageMixin {

	@Inject(method = "damage", at = @At("RETURN"))
	private void nurseryRhyme$onDamage(class_3218 world, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		class_1309 self = (class_1309) (Object) this;
		
		// cir.getReturnValue() being true means damage was applied
		if (cir.getReturnValue() && !world.field_9236) {
			if (self instanceof NurseryRhymePartygoerEntity) {
				self.method_6092(new class_1293(class_1294.field_5904, 80, 2, false, false));
			}
			if (self instanceof class_1657 player && player instanceof PartygoerInfectionAccessor acc && acc.nurseryRhyme$isTransformed()) {
				boolean keep = player.method_5682() != null && player.method_5682().method_3767().method_8355(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING);
				if (!keep) {
					class_1297 attacker = source.method_5529();
					if (attacker instanceof class_1309 living) {
						// Don't auto-target other partygoers!
						if (!(attacker instanceof PartygoerInfectionAccessor accA && accA.nurseryRhyme$isTransformed())) {
							// Server-authoritative: write it to the accessor
							acc.nurseryRhyme$setAutoTargetUuid(living.method_5667());
							
							// Tell the client to update its visual cache
							if (player instanceof class_3222 sp) {
								PartygoerNetworking.sendRetaliateTarget(sp, attacker.method_5628());
							}
						}
					}
				}
			}
		}
	}
}
