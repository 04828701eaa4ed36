package elretor.mixin;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1564;
import net.minecraft.class_1581;
import net.minecraft.class_1604;
import net.minecraft.class_1632;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_3989;

import elretor.entity.NurseryRhymePartygoerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Limits how long partygoers hunt a player or other humanoid target
 * before they give up and retreat, and counts down the retreat timer.
 */
@Mixin(class_1297.class)
public class NurseryRhymePartygoerTickMixin {

	// Smart cooldown tracking
	@Unique
	private int nurseryRhyme$huntingCooldown = 0;
	@Unique
	private boolean nurseryRhyme$isHunting = false;
	@Unique
	private int nurseryRhyme$huntingTimer = 0;
	@Unique
	private static final int nurseryRhyme$MAX_HUNT_DURATION = 600; // 30 seconds (600 ticks)

	@Inject(method = "tick", at = @At("TAIL"))
	private void nurseryRhyme$onTick(CallbackInfo ci) {
	class_1297 entity = (class_1297) (Object) this;

	// ----- Partygoer Smart Cooldown Logic -----
	if (entity instanceof NurseryRhymePartygoerEntity partygoer) {
		// Server-side AI: The SERVER is the authority for targeting.
		if (entity.method_37908().field_9236) return;
		
		class_1297 target = partygoer.method_5968();
		boolean isHuman = target instanceof class_1657 || target instanceof class_1646 ||
			target instanceof class_3989 ||
			target instanceof class_1604 ||
			target instanceof class_1632 ||
			target instanceof class_1564 ||
			target instanceof class_1581;

		if (isHuman && partygoer.getRetreatTicks() == 0) {
			if (!nurseryRhyme$isHunting) {
				// Just started hunting
				nurseryRhyme$isHunting = true;
				nurseryRhyme$huntingTimer = 0;
				// Speed 2 for 5 seconds while chasing to reach human targets quickly
				partygoer.method_6092(new class_1293(
					class_1294.field_5904, 100, 1, false, false));
			} else {
				nurseryRhyme$huntingTimer++;
				
				// If hunting a target for too long (30 seconds), give up
				if (nurseryRhyme$huntingTimer >= nurseryRhyme$MAX_HUNT_DURATION) {
					// 6-second effect applied while giving up
					partygoer.method_6092(new class_1293(
						class_1294.field_5909, 120, 0, false, false));

					nurseryRhyme$isHunting = false;
					nurseryRhyme$huntingCooldown = 120;
					
					// Force them to lose target and look elsewhere
					partygoer.method_5980(null);
					partygoer.setRetreatTicks(600); // 30 seconds of no-retarget
				}
			}
		} else {
			// Not hunting or has no target
			nurseryRhyme$isHunting = false;
			nurseryRhyme$huntingTimer = 0;
		}

		// Handle cooldown counter
		if (nurseryRhyme$huntingCooldown > 0) {
			nurseryRhyme$huntingCooldown--;
		}

		// Handle retreat counter
		if (partygoer.getRetreatTicks() > 0) {
			partygoer.setRetreatTicks(partygoer.getRetreatTicks() - 1);
		}
	}
}

}
