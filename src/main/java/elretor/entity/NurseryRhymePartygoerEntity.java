/*
 * Defines a mob that hunts players and other humanoids and, after a landed hit on a player, starts
 * an infection latch on that player and then backs off. The behaviour hinges on retreatTicks.
 * While it is positive, every target goal added here refuses to start or continue, and the slow
 * wander replaces the normal wander. method_6121 sets retreatTicks to 100 on meeting a transformed
 * player and to 600 after a successful hit, and the tick mixin lowers it by one per server tick.
 * Players that PartygoerInfectionAccessor reports as transformed are neither targeted nor damaged.
 */
package elretor.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_1564;
import net.minecraft.class_1581;
import net.minecraft.class_1604;
import net.minecraft.class_1632;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3989;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import elretor.PartygoerInfectionAccessor;
import elretor.PartygoerNetworking;

public class NurseryRhymePartygoerEntity extends class_1642 {

	/**
	 * Retreat ticks left. The setter keeps this at zero or above, so every gate below only ever
	 * sees the two cases > 0 and == 0.
	 */
	private int retreatTicks = 0;

	/**
	 * Negative input is clamped, e.g. setRetreatTicks(-5) stores 0.
	 */
	public void setRetreatTicks(int ticks) { this.retreatTicks = Math.max(0, ticks); }
	public int getRetreatTicks() { return this.retreatTicks; }

	public NurseryRhymePartygoerEntity(class_1299<? extends NurseryRhymePartygoerEntity> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 15; // More rewarding to kill than a regular zombie
	}

	@Override
	protected void method_5959() {
		// Because super runs first, the match-everything predicates below remove the goals it
		// registered. Doing the removal after the additions would delete these goals as well.
		super.method_5959();

		// Clear the inherited goals before adding our own.
		this.field_6201.method_35113(goal -> true);
		this.field_6185.method_35113(goal -> true);

		// Swimming
		this.field_6201.method_6277(0, new class_1347(this));

		// Attack humans: high priority to ensure it actually hunts players.
		this.field_6201.method_6277(1, new class_1366(this, 1.4D, false));

		// Retreat: wander slowly while retreating without a target, otherwise wander normally.
		this.field_6201.method_6277(2, new class_1394(this, 0.6D) {
			@Override
			public boolean method_6264() {
				// Slow wander runs only while retreating with no target. If a target is still set
				// during a retreat, neither wander goal can start.
				return super.method_6264() && NurseryRhymePartygoerEntity.this.retreatTicks > 0 && NurseryRhymePartygoerEntity.this.method_5968() == null;
			}
		});
		this.field_6201.method_6277(3, new class_1394(this, 0.8D) {
			@Override
			public boolean method_6264() {
				// Normal wander is limited to the non-retreat state, so at most one of the two
				// wander goals qualifies at a time.
				return super.method_6264() && NurseryRhymePartygoerEntity.this.retreatTicks == 0;
			}
		});

		// Look at players and other humanoids nearby.
		this.field_6201.method_6277(4, new class_1361(this, class_1657.class, 16.0F));
		this.field_6201.method_6277(4, new class_1361(this, class_1646.class, 16.0F));
		this.field_6201.method_6277(4, new class_1361(this, class_3989.class, 16.0F));
		this.field_6201.method_6277(4, new class_1361(this, class_1604.class, 16.0F));
		this.field_6201.method_6277(4, new class_1361(this, class_1632.class, 16.0F));
		this.field_6201.method_6277(4, new class_1361(this, class_1564.class, 16.0F));
		this.field_6201.method_6277(4, new class_1361(this, class_1581.class, 16.0F));

		this.field_6201.method_6277(5, new class_1376(this));

		// Player targeting ranks above the other humanoid target goals, which all share priority
		// 2.
		this.field_6185.method_6277(1, new class_1400<class_1657>(this, class_1657.class, true) {
			@Override
			public boolean method_6264() {
				if (NurseryRhymePartygoerEntity.this.retreatTicks > 0) return false;
				// Leave the nearest player alone if they are already transformed.
				class_1657 closest = NurseryRhymePartygoerEntity.this.method_37908().method_18460(NurseryRhymePartygoerEntity.this, 24.0);
				if (closest instanceof PartygoerInfectionAccessor acc && acc.nurseryRhyme$isTransformed()) {
					return false;
				}
				return super.method_6264();
			}

			@Override
			public boolean method_6266() {
				if (NurseryRhymePartygoerEntity.this.retreatTicks > 0) return false;
				class_1297 target = NurseryRhymePartygoerEntity.this.method_5968();
				// Continuing is refused for a self target or a transformed player, which also
				// drops a target that transformed mid-chase.
				if (target == NurseryRhymePartygoerEntity.this) return false;
				if (target instanceof class_1657 p && p instanceof PartygoerInfectionAccessor acc && acc.nurseryRhyme$isTransformed()) return false;
				return super.method_6266();
			}
		});
		this.field_6185.method_6277(2, new class_1400<class_1646>(this, class_1646.class, true) {
			// The same gate sits on both overrides, so a retreat that begins mid-chase also ends
			// an ongoing chase of this type.
			@Override public boolean method_6264() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6264(); }
			@Override public boolean method_6266() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6266(); }
		});
		this.field_6185.method_6277(2, new class_1400<class_3989>(this, class_3989.class, true) {
			@Override public boolean method_6264() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6264(); }
			@Override public boolean method_6266() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6266(); }
		});
		this.field_6185.method_6277(2, new class_1400<class_1604>(this, class_1604.class, true) {
			@Override public boolean method_6264() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6264(); }
			@Override public boolean method_6266() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6266(); }
		});
		this.field_6185.method_6277(2, new class_1400<class_1632>(this, class_1632.class, true) {
			@Override public boolean method_6264() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6264(); }
			@Override public boolean method_6266() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6266(); }
		});
		this.field_6185.method_6277(2, new class_1400<class_1564>(this, class_1564.class, true) {
			@Override public boolean method_6264() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6264(); }
			@Override public boolean method_6266() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6266(); }
		});
		this.field_6185.method_6277(2, new class_1400<class_1581>(this, class_1581.class, true) {
			@Override public boolean method_6264() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6264(); }
			@Override public boolean method_6266() { return NurseryRhymePartygoerEntity.this.retreatTicks == 0 && super.method_6266(); }
		});

	}

	/**
	 * Starts from the parent's attribute builder and overrides six base values. The caller
	 * receives the builder, not finished attributes.
	 */
	public static class_5132.class_5133 createNurseryRhymePartygoerAttributes() {
		return class_1642.method_26940()
			.method_26868(class_5134.field_23716, 35.0D)
			.method_26868(class_5134.field_23719, 0.28D)
			.method_26868(class_5134.field_23721, 6.0D)
			.method_26868(class_5134.field_23717, 24.0D)
			.method_26868(class_5134.field_23720, 0.35D)
			.method_26868(class_5134.field_52450, 32.0D);
	}


	/**
	 * Only a successful hit on a player starts the infection latch.
	 * Transformed players are never attacked; the partygoer retreats instead.
	 */
	@Override
	public boolean method_6121(class_3218 world, class_1297 target) {
		// A transformed player clears the target and starts a 100-tick retreat. The method returns
		// false before super runs, so no damage is dealt.
		if (target instanceof class_1657 player && player instanceof PartygoerInfectionAccessor acc && acc.nurseryRhyme$isTransformed()) {
			this.method_5980(null);
			this.setRetreatTicks(100);
			return false;
		}

		boolean success = super.method_6121(world, target);
		
		// Strictly require a successful hit (damage was actually applied to the target).
		if (success && target instanceof class_1657 targetPlayer && !world.field_9236) {
			if (targetPlayer instanceof PartygoerInfectionAccessor accessor) {
				// Start the latch and tell the client it lasts 200 ticks.
				accessor.nurseryRhyme$startLatch();
				// The same numeric entity id is sent to the client in the packet below.
				accessor.nurseryRhyme$setLatchAttackerId(this.method_5628());
				if (targetPlayer instanceof class_3222 sp) {
					PartygoerNetworking.sendLatchState(sp, 200, this.method_5628());
				}
				// Clear the target so the AI doesn't retry before the latch completes.
				this.method_5980(null);
				// Retreat for 600 ticks from the moment the latch starts
				this.setRetreatTicks(600); 
			}
		}
		
		return success;
	}

	public boolean method_17326() {
		return true;
	}

	protected class_3414 method_5994() {
		return class_3417.field_15174;
	}

	/**
	 * The damage source is ignored, so every hit plays the same sound.
	 */
	protected class_3414 method_6011(class_1282 damageSource) {
		return class_3417.field_15088;
	}

	protected class_3414 method_6002() {
		return class_3417.field_14930;
	}

	public float method_6107() {
		return 0.8f;
	}

	public boolean method_5972() {
		return false;
	}
}
