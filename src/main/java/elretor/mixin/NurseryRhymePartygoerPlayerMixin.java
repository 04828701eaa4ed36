/*
 * Adds a Partygoer latch, infection and transformation cycle to every class_1657 and keeps its
 * state in the player object, exposed through the PartygoerInfectionAccessor getters and setters.
 * On the server, nurseryRhyme$startLatch begins a 200-tick latch; when it runs out without an
 * escape, a 6000-tick infection starts, and touching water clears it; once it counts down, the
 * player is marked transformed. The tail of each tick drives the counters and re-applies the
 * transformed modifiers, sprint limits and the autopilot. The head of each tick, NBT save and
 * load, and onDeath keep the transformed flag and its modifiers in step with clients and across
 * reloads and death.
 */
package elretor.mixin;

import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1702;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import elretor.NurseryRhymePartygoer;
import elretor.PartygoerInfectionAccessor;
import elretor.PartygoerNetworking;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class NurseryRhymePartygoerPlayerMixin implements PartygoerInfectionAccessor
{

	/**
	 * Ticks left in the current latch; a value above zero blocks new latches and drives the
	 * countdown in nurseryRhyme$playerTick.
	 */
	@Unique
	private int nurseryRhyme$latchTicks = 0;

	/**
	 * Ticks left before an infected player transforms, starting at 6000, which the HUD shows as
	 * 5:00 by dividing by 20 per second.
	 */
	@Unique
	private int nurseryRhyme$infectionTicks = 0;

	@Unique
	private boolean nurseryRhyme$infected = false;

	/**
	 * Set on the first infected tick and cleared by nurseryRhyme$startLatch; it is not saved to
	 * NBT.
	 */
	@Unique
	private boolean nurseryRhyme$announcedInfection = false;

	@Unique
	private boolean nurseryRhyme$transformed = false;

	/**
	 * Reset to zero when a latch starts and ends; other code raises it through the setter.
	 */
	@Unique
	private int nurseryRhyme$latchMashCount = 0;

	/**
	 * Sent to the client by nurseryRhyme$startLatch, so the setter must be called before starting
	 * the latch for the client to receive the id.
	 */
	@Unique
	private int nurseryRhyme$latchAttackerId = 0;

	/**
	 * Read and consumed when the latch counter reaches zero: if true, the infection is skipped and
	 * the flag is cleared again.
	 */
	@Unique
	private boolean nurseryRhyme$escapedLatch = false;

	/**
	 * Ticks until the next countdown message; it starts at 1 so the first message appears on the
	 * very tick the infection begins.
	 */
	@Unique
	private int nurseryRhyme$infectionHudCooldown = 0;

	/**
	 * Sprint burst state for transformed players: a burst lasts 600 ticks, then 1200 ticks of
	 * cooldown follow. None of these fields is saved to NBT.
	 */
	@Unique
	private boolean nurseryRhyme$sprintBurstActive = false;
	@Unique
	private int nurseryRhyme$sprintBurstTicks = 0;
	@Unique
	private int nurseryRhyme$sprintCooldownTicks = 0;
	/**
	 * Limits the exhaustion message to one every 20 ticks.
	 */
	@Unique
	private int nurseryRhyme$exhaustMsgCooldown = 0;

	/**
	 * Autopilot state: the hunt timer counts up to 600, then retreat counts down 600, and the
	 * attack cooldown re-arms every 20 calls while in range.
	 */
	@Unique
	private boolean nurseryRhyme$autoHunting = false;
	@Unique
	private int nurseryRhyme$autoHuntTimer = 0;
	@Unique
	private int nurseryRhyme$autoRetreatTicks = 0;
	@Unique
	private int nurseryRhyme$autoAttackCooldown = 0;

	@Unique
	private int nurseryRhyme$autoWanderTicks = 0;
	@Unique
	private float nurseryRhyme$autoWanderYaw = 0f;
	@Unique
	private int nurseryRhyme$autoWanderCooldown = 0;

	/**
	 * Remembered autopilot target; it is cleared when the entity is gone, dead, out of 24 blocks
	 * or a transformed player.
	 */
	@Unique
	private UUID nurseryRhyme$autoTargetUuid = null;

	@Unique
	private int nurseryRhyme$wanderAllow = 0;

	@Override
    public void nurseryRhyme$startLatch()
	{
        // Ignores the call while already infected, latched or transformed, so a repeated latch
        // never restarts the 200-tick countdown.
        if (nurseryRhyme$infected || nurseryRhyme$latchTicks > 0 || nurseryRhyme$transformed) return;
        nurseryRhyme$latchTicks = 200;
		this.nurseryRhyme$announcedInfection = false;
		this.nurseryRhyme$latchMashCount = 0;
        // The message and packet are sent only when field_9236 is false on the world, and the
        // packet only for class_3222 instances.
        if (!((net.minecraft.class_1297)(Object)this).method_37908().field_9236) {
            ((net.minecraft.class_1657)(Object)this).method_7353(net.minecraft.class_2561.method_43470("A Partygoer latches onto you! Break free!"), true);
            if ((Object)this instanceof net.minecraft.class_3222 sp) {
                PartygoerNetworking.sendLatchState(sp, 200, nurseryRhyme$latchAttackerId);
            }
        }
    }

	@Override
	public boolean nurseryRhyme$isTransformed()
	{
		return this.nurseryRhyme$transformed;
	}

	@Override
	public void nurseryRhyme$setTransformed(boolean value)
	{
		this.nurseryRhyme$transformed = value;
	}

	@Override
	public boolean nurseryRhyme$isInfected()
	{
		return this.nurseryRhyme$infected;
	}

	@Override
	public int nurseryRhyme$getInfectionTicks()
	{
		return this.nurseryRhyme$infectionTicks;
	}

	@Override
	public int nurseryRhyme$getLatchTicks()
	{
		return this.nurseryRhyme$latchTicks;
	}

	@Override
	public void nurseryRhyme$setInfected(boolean value)
	{
		this.nurseryRhyme$infected = value;
	}

	@Override
	public void nurseryRhyme$setInfectionTicks(int ticks)
	{
		this.nurseryRhyme$infectionTicks = ticks;
	}

	@Override
	public void nurseryRhyme$setLatchTicks(int ticks)
	{
		this.nurseryRhyme$latchTicks = ticks;
	}

	@Override
	public int nurseryRhyme$getLatchMashCount()
	{
		return this.nurseryRhyme$latchMashCount;
	}

	@Override
	public void nurseryRhyme$setLatchMashCount(int count)
	{
		this.nurseryRhyme$latchMashCount = count;
	}

	@Override
	public int nurseryRhyme$getLatchAttackerId()
	{
		return this.nurseryRhyme$latchAttackerId;
	}

	@Override
	public void nurseryRhyme$setLatchAttackerId(int id)
	{
		this.nurseryRhyme$latchAttackerId = id;
	}

	@Override
	public boolean nurseryRhyme$getEscapedLatch()
	{
		return this.nurseryRhyme$escapedLatch;
	}

	@Override
	public void nurseryRhyme$setEscapedLatch(boolean value)
	{
		this.nurseryRhyme$escapedLatch = value;
	}

	@Override
	public int nurseryRhyme$getWanderAllow()
	{
		return this.nurseryRhyme$wanderAllow;
	}
	@Override
	public void nurseryRhyme$setWanderAllow(int value)
	{
		this.nurseryRhyme$wanderAllow = value;
	}

	@Override
	public UUID nurseryRhyme$getAutoTargetUuid()
	{
		return this.nurseryRhyme$autoTargetUuid;
	}
	@Override
	public void nurseryRhyme$setAutoTargetUuid(UUID uuid)
	{
		this.nurseryRhyme$autoTargetUuid = uuid;
	}

	/**
	 * Runs after the vanilla tick, only when field_9236 is false on the world. Transformed upkeep
	 * comes first, then the latch countdown, then the infection countdown, which may transform the
	 * player. The transformed block therefore first runs on the tick after transformation.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void nurseryRhyme$playerTick(CallbackInfo ci)
	{
		class_1657 player = (class_1657) (Object) this;
		if (player.method_37908().field_9236) return;
		class_3218 world = (class_3218) player.method_37908();

		if (this.nurseryRhyme$transformed)
		{
			// Read each tick, so toggling the game rule switches between the autopilot and manual
			// control at once. When control is kept, the autopilot state is cleared so a later
			// switch starts fresh.
			boolean keepControl = player.method_5682() != null &&
				player.method_5682().method_3767().method_8355(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING);
			if (!keepControl)
			{
				nurseryRhyme$runAutopilot(world, player);
			}
			else
			{
				this.nurseryRhyme$autoHunting = false;
				this.nurseryRhyme$autoHuntTimer = 0;
				this.nurseryRhyme$autoRetreatTicks = 0;
				this.nurseryRhyme$autoAttackCooldown = 0;
				this.nurseryRhyme$autoTargetUuid = null;
			}

			// A burst counts up only here and runs its full 600 ticks even if sprinting stops. The
			// field_5904 effect is added once, on the first burst tick, with a 600-tick duration
			// matching the burst.
			if (this.nurseryRhyme$sprintBurstActive)
			{
				this.nurseryRhyme$sprintBurstTicks++;
				if (this.nurseryRhyme$sprintBurstTicks == 1)
				{
					player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5904, 600, 1, false, false));
				}
				// With 1200 cooldown ticks, the exhaustion message reads 60s and counts down once
				// per second through the 20-tick message cooldown.
				if (this.nurseryRhyme$sprintBurstTicks >= 600)
				{
					this.nurseryRhyme$sprintBurstActive = false;
					this.nurseryRhyme$sprintBurstTicks = 0;
					this.nurseryRhyme$sprintCooldownTicks = 1200;
					player.method_5728(false);
				}
			}
			else
			{
				if (this.nurseryRhyme$sprintCooldownTicks > 0)
				{
					this.nurseryRhyme$sprintCooldownTicks--;
				}

				// Starting a burst requires a finished cooldown; the effect is added on the next
				// tick, when burstTicks becomes 1.
				if (player.method_5624() && this.nurseryRhyme$sprintCooldownTicks == 0 && !this.nurseryRhyme$sprintBurstActive)
				{
					this.nurseryRhyme$sprintBurstActive = true;
					this.nurseryRhyme$sprintBurstTicks = 0;
				}
				// During cooldown every tick calls method_5728(false), so sprinting cannot be
				// kept; e.g. at 430 ticks left the message shows 21s.
				if (player.method_5624() && this.nurseryRhyme$sprintCooldownTicks > 0)
				{
					player.method_5728(false);
					if (this.nurseryRhyme$exhaustMsgCooldown == 0)
					{
						player.method_7353(net.minecraft.class_2561.method_43470("You're exhausted. " + " " + (this.nurseryRhyme$sprintCooldownTicks / 20) + "s"), true);
						this.nurseryRhyme$exhaustMsgCooldown = 20;
					}
				}
			}

			if (this.nurseryRhyme$exhaustMsgCooldown > 0)
			{
				this.nurseryRhyme$exhaustMsgCooldown--;
			}
			
			// Keep the food level at 10 with no saturation while transformed.
			try {
				class_1702 hm = player.method_7344();
				if (hm.method_7586() != 10) {
					hm.method_7580(10);
				}
				hm.method_7581(0f);
			} catch (Throwable ignored) {}
		}

		if (this.nurseryRhyme$transformed)
		{
			// The field_5905 effect is re-added only when absent, so its 72000-tick duration is
			// not refreshed every tick.
			if (!player.method_6059(net.minecraft.class_1294.field_5905))
			{
				player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5905, 72000, 0, true, false));
			}
			// Enforce scale each tick while transformed
			net.minecraft.class_1324 scaleAttrTick = player.method_5996(net.minecraft.class_5134.field_47760);
			if (scaleAttrTick != null)
			{
				// The modifier equals the value from comp_2186 divided by 1.8, minus 1.0; e.g. 2.7
				// gives 0.5. The 1.0e-6 tolerance keeps the modifier from being replaced, and
				// method_18382 from being called, on every tick when nothing has changed.
				double desiredAdd = (NurseryRhymePartygoer.NurseryRhymePartygoer_ENTITY.method_18386().comp_2186() / 1.8) - 1.0;
				net.minecraft.class_2960 id = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_scale");
				net.minecraft.class_1322 existing = scaleAttrTick.method_6199(id);
				boolean needsSet = existing == null || Math.abs(existing.comp_2449() - desiredAdd) > 1.0e-6;
				if (needsSet)
				{
					if (existing != null)
					{
						scaleAttrTick.method_6200(id);
					}
					scaleAttrTick.method_26835(new net.minecraft.class_1322(id, desiredAdd, net.minecraft.class_1322.class_1323.field_6331));
					player.method_18382();
				}
			}
			// Enforce step height while transformed (0.6)
			net.minecraft.class_1324 stepAttr = player.method_5996(net.minecraft.class_5134.field_47761);
			if (stepAttr != null)
			{
				// Unlike scale and attack, the step modifier is removed and re-added on every tick
				// without comparing its value.
				net.minecraft.class_2960 stepId = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_step");
				net.minecraft.class_1322 existingStep = stepAttr.method_6199(stepId);
				if (existingStep != null)
				{
					stepAttr.method_6200(stepId);
				}
				stepAttr.method_26835(new net.minecraft.class_1322(stepId, 0.6, net.minecraft.class_1322.class_1323.field_6328));
			}
			// Enforce attack damage while transformed
			net.minecraft.class_1324 attackAttr = player.method_5996(net.minecraft.class_5134.field_23721);
			if (attackAttr != null)
			{
				double partygoerAttack = 6.0;
				// Sized from the attribute's base value so the total is 6.0; e.g. with a base of
				// 1.0 the modifier amount is 5.0. It is replaced when the base changes.
				double add = partygoerAttack - attackAttr.method_6201();
				net.minecraft.class_2960 idA = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_attack");
				net.minecraft.class_1322 existingA = attackAttr.method_6199(idA);
				if (existingA == null || Math.abs(existingA.comp_2449() - add) > 1.0e-6)
				{
					if (existingA != null) attackAttr.method_6200(idA);
					attackAttr.method_26835(new net.minecraft.class_1322(idA, add, net.minecraft.class_1322.class_1323.field_6328));
				}
			}
			// Ensure partygoer movement speed is NOT forced; remove the speed modifier
			net.minecraft.class_1324 moveAttrTick = player.method_5996(net.minecraft.class_5134.field_23719);
			if (moveAttrTick != null)
			{
				net.minecraft.class_2960 idM = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_speed");
				net.minecraft.class_1322 existingM = moveAttrTick.method_6199(idM);
				if (existingM != null) moveAttrTick.method_6200(idM);
			}
		}

		if (this.nurseryRhyme$latchTicks > 0)
		{
			// Each latched tick also calls method_5728(false), so sprinting is blocked for the
			// whole latch.
			this.nurseryRhyme$latchTicks--;
			player.method_5728(false);
			if (this.nurseryRhyme$latchTicks == 0)
			{
				// When the latch expires without an escape, the infection starts with 6000 ticks.
				// The infected block below runs on the same tick, so the HUD shows 5:00 at once
				// and the counter drops to 5999.
				if (!this.nurseryRhyme$escapedLatch)
				{
					this.nurseryRhyme$infected = true;
					this.nurseryRhyme$infectionTicks = 6000;
					this.nurseryRhyme$infectionHudCooldown = 1;
					player.method_7353(net.minecraft.class_2561.method_43470("You feel a numbing venom spread. Cleanse with water within 5 minutes!"), false);
				}
				else
				{
					this.nurseryRhyme$escapedLatch = false;
				}
				// reset latch state
				this.nurseryRhyme$latchMashCount = 0;
				this.nurseryRhyme$latchAttackerId = 0;
				// Sending 0, 0 tells the client the latch is over, whether or not the player
				// escaped.
				if (player instanceof net.minecraft.class_3222 sp)
				{
					PartygoerNetworking.sendLatchState(sp, 0, 0);
				}
			}
		}

		if (this.nurseryRhyme$infected)
		{
			if (!this.nurseryRhyme$announcedInfection)
			{
				this.nurseryRhyme$announcedInfection = true;
			}
			if (this.nurseryRhyme$infectionHudCooldown > 0)
			{
				this.nurseryRhyme$infectionHudCooldown--;
			}
			if (this.nurseryRhyme$infectionHudCooldown == 0)
			{
				this.nurseryRhyme$infectionHudCooldown = 20;
				// Ticks become whole seconds and are split as m:ss; e.g. 1234 ticks gives 61 s,
				// shown as 1:01.
				int totalSecs = Math.max(0, this.nurseryRhyme$infectionTicks / 20);
				int mins = totalSecs / 60;
				int secs = totalSecs % 60;
				String secStr = secs < 10 ? "0" + secs : Integer.toString(secs);
				player.method_7353(net.minecraft.class_2561.method_43470("Transformation in " + mins + ":" + secStr), true);
			}
			// Water is checked before the countdown, so touching it on the last tick still cures.
			// The return ends this whole tick callback, since this block is the last step.
			if (player.method_5869() || player.method_5799())
			{
				this.nurseryRhyme$infected = false;
				this.nurseryRhyme$infectionTicks = 0;
				this.nurseryRhyme$infectionHudCooldown = 0;
				player.method_7353(net.minecraft.class_2561.method_43470("The water cleanses the venom. You are safe."), false);
				return;
			}
			// The counter stops at zero; a value already zero on entry, such as one loaded from
			// NBT, transforms the player on this tick.
			if (this.nurseryRhyme$infectionTicks > 0)
			{
				this.nurseryRhyme$infectionTicks--;
			}
			if (this.nurseryRhyme$infectionTicks == 0)
			{
				player.method_7353(net.minecraft.class_2561.method_43470("Your body twists and dries... You become a Partygoer."), false);
				// The game rule is read before it is set to false below, so this transformation's
				// position resync still follows the old value. Every later tick reads false and
				// runs the autopilot.
				boolean keepControl = player.method_5682() != null &&
					player.method_5682().method_3767().method_8355(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING);
				net.minecraft.class_1324 attackAttr = player.method_5996(net.minecraft.class_5134.field_23721);
				if (attackAttr != null)
				{
					double partygoerAttack = 6.0;
					double add = partygoerAttack - attackAttr.method_6201();
					net.minecraft.class_2960 id = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_attack");
					net.minecraft.class_1322 existing = attackAttr.method_6199(id);
					if (existing != null)
					{
						attackAttr.method_6200(id);
					}
					attackAttr.method_26835(new net.minecraft.class_1322(id, add, net.minecraft.class_1322.class_1323.field_6328));
				}
				net.minecraft.class_1324 moveAttr = player.method_5996(net.minecraft.class_5134.field_23719);
				if (moveAttr != null)
				{
					net.minecraft.class_2960 id = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_speed");
					net.minecraft.class_1322 existing = moveAttr.method_6199(id);
					if (existing != null)
					{
						moveAttr.method_6200(id);
					}
				}
				this.nurseryRhyme$transformed = true;
				player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5905, 72000, 0, true, false));
				if (player instanceof net.minecraft.class_3222 sp)
				{
					PartygoerNetworking.broadcastTransformed(sp, true);
					// Resync the player's position and rotation when the autopilot takes over
					if (!keepControl)
					{
						// Pushes the current position and rotation through the connection before
						// the autopilot starts moving the player.
						sp.field_13987.method_14363(sp.method_23317(), sp.method_23318(), sp.method_23321(), sp.method_36454(), sp.method_36455());
					}
					MinecraftServer server = sp.method_5682();
					if (server != null)
					{
						// Setting the game rule to false affects the whole server, not just this
						// player.
						net.minecraft.class_1928.class_4310 rule = server.method_3767().method_20746(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING);
						if (rule.method_20753())
						{
							rule.method_20758(false, server);
						}
					}
				}
				net.minecraft.class_1324 scaleAttr = player.method_5996(net.minecraft.class_5134.field_47760);
				if (scaleAttr != null)
				{
					double desiredAdd = (NurseryRhymePartygoer.NurseryRhymePartygoer_ENTITY.method_18386().comp_2186() / 1.8) - 1.0;
					net.minecraft.class_2960 id = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_scale");
					net.minecraft.class_1322 existing = scaleAttr.method_6199(id);
					if (existing != null)
					{
						scaleAttr.method_6200(id);
					}
					scaleAttr.method_26835(new net.minecraft.class_1322(id, desiredAdd, net.minecraft.class_1322.class_1323.field_6331));
					player.method_18382();
				}
				// Clearing the infection here stops the countdown branch from running again, and
				// zero latch ticks let the transformed guard in startLatch take over.
				this.nurseryRhyme$infected = false;
				this.nurseryRhyme$infectionTicks = 0;
				this.nurseryRhyme$latchTicks = 0;
				this.nurseryRhyme$infectionHudCooldown = 0;
			}
		}
	}

	@Unique
	private boolean nurseryRhyme$transformedSynced = false;

	/**
	 * All saved values go into one "Partygoer" compound; sprint, autopilot and HUD counters are
	 * not saved and start from zero after a reload.
	 */
	@Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
	private void nurseryRhyme$writeCustomData(class_2487 nbt, CallbackInfo ci)
	{
		class_2487 tag = new class_2487();
		tag.method_10556("Transformed", this.nurseryRhyme$transformed);
		tag.method_10556("Infected", this.nurseryRhyme$infected);
		tag.method_10569("InfectionTicks", this.nurseryRhyme$infectionTicks);
		tag.method_10569("LatchTicks", this.nurseryRhyme$latchTicks);
		tag.method_10569("WanderAllow", this.nurseryRhyme$wanderAllow);
		tag.method_10569("LatchMash", this.nurseryRhyme$latchMashCount);
		tag.method_10569("LatchAttacker", this.nurseryRhyme$latchAttackerId);
		tag.method_10556("EscapedLatch", this.nurseryRhyme$escapedLatch);
		nbt.method_10566("Partygoer", tag);
	}

	@Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
	private void nurseryRhyme$readCustomData(class_2487 nbt, CallbackInfo ci)
	{
		// Without a "Partygoer" compound the fields keep their current values; each missing key
		// inside the compound falls back to false or 0.
		if (nbt.method_10545("Partygoer"))
		{
			class_2487 tag = nbt.method_10562("Partygoer").orElse(new class_2487());
			this.nurseryRhyme$transformed = tag.method_10577("Transformed").orElse(false);
			this.nurseryRhyme$infected = tag.method_10577("Infected").orElse(false);
			this.nurseryRhyme$infectionTicks = tag.method_10550("InfectionTicks").orElse(0);
			this.nurseryRhyme$latchTicks = tag.method_10550("LatchTicks").orElse(0);
			this.nurseryRhyme$wanderAllow = tag.method_10550("WanderAllow").orElse(0);
			this.nurseryRhyme$latchMashCount = tag.method_10550("LatchMash").orElse(0);
			this.nurseryRhyme$latchAttackerId = tag.method_10550("LatchAttacker").orElse(0);
			this.nurseryRhyme$escapedLatch = tag.method_10577("EscapedLatch").orElse(false);
		}
		// Clearing the sync flag makes nurseryRhyme$preTickSync broadcast the transformed state
		// again after any load.
		this.nurseryRhyme$transformedSynced = false;
	}

	/**
	 * Runs before the vanilla death handling, only when field_9236 is false on the world. It
	 * clears the infection, latch and sprint counters, and for a transformed player removes the
	 * effect and every modifier id the tick code adds, then tells clients.
	 */
	@Inject(method = "onDeath", at = @At("HEAD"))
	private void nurseryRhyme$onDeath(net.minecraft.class_1282 source, CallbackInfo ci)
	{
		class_1657 player = (class_1657) (Object) this;
		if (player.method_37908().field_9236) return;

		this.nurseryRhyme$infected = false;
		this.nurseryRhyme$infectionTicks = 0;
		this.nurseryRhyme$latchTicks = 0;
		this.nurseryRhyme$infectionHudCooldown = 0;

		this.nurseryRhyme$sprintBurstActive = false;
		this.nurseryRhyme$sprintBurstTicks = 0;
		this.nurseryRhyme$sprintCooldownTicks = 0;
		
		if (this.nurseryRhyme$transformed)
		{
			this.nurseryRhyme$transformed = false;
			player.method_6016(net.minecraft.class_1294.field_5905);
			net.minecraft.class_1324 scaleAttr = player.method_5996(net.minecraft.class_5134.field_47760);
			if (scaleAttr != null)
			{
				net.minecraft.class_2960 id = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_scale");
				net.minecraft.class_1322 existing = scaleAttr.method_6199(id);
				if (existing != null)
				{
					scaleAttr.method_6200(id);
				}
				// method_18382 is called even when no scale modifier was found.
				player.method_18382();
			}
			net.minecraft.class_1324 stepAttr = player.method_5996(net.minecraft.class_5134.field_47761);
			if (stepAttr != null)
			{
				net.minecraft.class_2960 stepId = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_step");
				net.minecraft.class_1322 existingStep = stepAttr.method_6199(stepId);
				if (existingStep != null)
				{
					stepAttr.method_6200(stepId);
				}
			}
			net.minecraft.class_1324 attackAttr = player.method_5996(net.minecraft.class_5134.field_23721);
			if (attackAttr != null)
			{
				net.minecraft.class_2960 idA = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_attack");
				net.minecraft.class_1322 existingA = attackAttr.method_6199(idA);
				if (existingA != null) attackAttr.method_6200(idA);
			}
			net.minecraft.class_1324 moveAttr = player.method_5996(net.minecraft.class_5134.field_23719);
			if (moveAttr != null)
			{
				net.minecraft.class_2960 idM = net.minecraft.class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_speed");
				net.minecraft.class_1322 existingM = moveAttr.method_6199(idM);
				if (existingM != null) moveAttr.method_6200(idM);
			}
			if (player instanceof net.minecraft.class_3222 sp)
			{
				PartygoerNetworking.broadcastTransformed(sp, false);
			}
		}
	}

	/**
	 * Runs at the start of each tick and broadcasts the transformed state once per load, because
	 * the sync flag is cleared only by NBT reading. The flag is set only for class_3222 instances,
	 * so others never record the sync.
	 */
	@Inject(method = "tick", at = @At("HEAD"))
	private void nurseryRhyme$preTickSync(CallbackInfo ci)
	{
		class_1657 player = (class_1657) (Object) this;
		if (player.method_37908().field_9236) return;
		if (this.nurseryRhyme$transformed && !this.nurseryRhyme$transformedSynced)
		{
			if (player instanceof net.minecraft.class_3222 sp)
			{
				PartygoerNetworking.broadcastTransformed(sp, true);
				this.nurseryRhyme$transformedSynced = true;
			}
		}
	}

	/**
	 * Called each tick for a transformed player without kept control. A retreat counter above zero
	 * overrides everything; otherwise the player chases a target for up to 600 ticks, then
	 * retreats for 600 ticks.
	 */
	@Unique
	private void nurseryRhyme$runAutopilot(class_3218 world, class_1657 player)
	{
		net.minecraft.class_3222 sp = player instanceof net.minecraft.class_3222 ? (net.minecraft.class_3222) player : null;
		// Retreat phase after hunting
		if (this.nurseryRhyme$autoRetreatTicks > 0)
		{
			this.nurseryRhyme$autoRetreatTicks--;
			double yaw = player.method_36454();
			// Drift slowly along the current facing
			double speed = 0.05;
			// Moves 0.05 blocks per tick along the current yaw; e.g. yaw 0 gives dx 0 and dz
			// +0.05, and yaw 90 gives dx -0.05.
			double dx = -Math.sin(Math.toRadians(yaw)) * speed;
			double dz = Math.cos(Math.toRadians(yaw)) * speed;
			double nx = player.method_23317() + dx;
			double nz = player.method_23321() + dz;
			if (sp != null)
			{
				// Players of type class_3222 are moved through the connection's method_14363,
				// other players through method_5808.
				sp.field_13987.method_14363(nx, player.method_23318(), nz, player.method_36454(), player.method_36455());
			}
			else
			{
				player.method_5808(nx, player.method_23318(), nz, player.method_36454(), player.method_36455());
			}
			player.method_5728(false);
			this.nurseryRhyme$autoHunting = false;
			this.nurseryRhyme$autoHuntTimer = 0;
			return;
		}

		// Resolve or refresh target
		class_1309 target = null;
		// A stored target is kept only while it resolves to a living, alive entity within 24
		// blocks (squared distance 576) that is not this player or a transformed player.
		if (this.nurseryRhyme$autoTargetUuid != null)
		{
			net.minecraft.class_1297 e = world.method_66347(this.nurseryRhyme$autoTargetUuid);
			if (e instanceof class_1309 living && e.method_5805())
			{
				boolean qualifies = true;
				if (living instanceof class_1657 otherPlayer)
				{
					if (otherPlayer == player) qualifies = false;
					else
					{
						boolean transformed = (otherPlayer instanceof PartygoerInfectionAccessor acc) && acc.nurseryRhyme$isTransformed();
						qualifies = !transformed;
					}
				}
				double d = living.method_5858(player);
				if (qualifies && d <= 24 * 24)
				{
					target = living;
				}
			}
			if (target == null)
			{
				this.nurseryRhyme$autoTargetUuid = null;
			}
		}
		if (target == null)
		{
			class_1309 nearest = null;
			double nearestSq = Double.MAX_VALUE;
			// Players are scanned first and are limited by the 576 squared distance; the mob loops
			// below use a box grown by 24 and the strict less-than test. On equal distances,
			// whichever was found first wins, so players win ties.
			for (net.minecraft.class_3222 candidate : world.method_18456())
			{
				if (candidate == player) continue;
				if (candidate instanceof PartygoerInfectionAccessor acc && acc.nurseryRhyme$isTransformed()) continue;
				double d = candidate.method_5858(player);
				if (d < nearestSq && d <= 24 * 24)
				{
					nearestSq = d;
					nearest = candidate;
				}
			}
			// Nearby mobs of these kinds win over a farther player
			net.minecraft.class_238 searchBox = player.method_5829().method_1014(24.0);
			for (net.minecraft.class_1646 candidate : world.method_8390(net.minecraft.class_1646.class, searchBox, e -> true))
			{
				double d = candidate.method_5858(player);
				if (d < nearestSq)
				{
					nearestSq = d;
					nearest = candidate;
				}
			}
			for (net.minecraft.class_3989 candidate : world.method_8390(net.minecraft.class_3989.class, searchBox, e -> true))
			{
				double d = candidate.method_5858(player);
				if (d < nearestSq)
				{
					nearestSq = d;
					nearest = candidate;
				}
			}
			for (net.minecraft.class_1604 candidate : world.method_8390(net.minecraft.class_1604.class, searchBox, e -> true))
			{
				double d = candidate.method_5858(player);
				if (d < nearestSq)
				{
					nearestSq = d;
					nearest = candidate;
				}
			}
			for (net.minecraft.class_1632 candidate : world.method_8390(net.minecraft.class_1632.class, searchBox, e -> true))
			{
				double d = candidate.method_5858(player);
				if (d < nearestSq)
				{
					nearestSq = d;
					nearest = candidate;
				}
			}
			for (net.minecraft.class_1564 candidate : world.method_8390(net.minecraft.class_1564.class, searchBox, e -> true))
			{
				double d = candidate.method_5858(player);
				if (d < nearestSq)
				{
					nearestSq = d;
					nearest = candidate;
				}
			}
			for (net.minecraft.class_1581 candidate : world.method_8390(net.minecraft.class_1581.class, searchBox, e -> true))
			{
				double d = candidate.method_5858(player);
				if (d < nearestSq)
				{
					nearestSq = d;
					nearest = candidate;
				}
			}
			if (nearest != null)
			{
				this.nurseryRhyme$autoTargetUuid = nearest.method_5667();
				target = nearest;
			}
		}

		if (target == null)
		{
			// No target found: stop sprinting and hunting
			player.method_5728(false);
			this.nurseryRhyme$autoHunting = false;
			this.nurseryRhyme$autoHuntTimer = 0;
			return;
		}

		// The UUID is stored again whenever a target was chosen, so the next tick resolves the
		// same entity through the lookup above.
		if (this.nurseryRhyme$autoTargetUuid == null && target != null)
		{
			this.nurseryRhyme$autoTargetUuid = target.method_5667();
		}

		// Turn head and body towards the target
		double dx = (target.method_23317() - player.method_23317());
		double dy = (target.method_23320() - player.method_23320());
		double dz = (target.method_23321() - player.method_23321());
		// Yaw uses atan2(-dx, dz); e.g. a target at dx 1, dz 0 gives -90 degrees, and a target
		// straight along +z gives 0.
		float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
		float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, Math.max(0.0001, Math.sqrt(dx * dx + dz * dz))));
		player.method_5847(targetYaw);
		player.method_5636(targetYaw);

		// Determine if in attack range
		double distSq = dx * dx + dz * dz;
		// Horizontal distance only; the target must be under 2.5 blocks, so a squared distance
		// below 6.25.
		boolean inRangeToAttack = distSq < (2.5 * 2.5);

		// Start hunting with a speed boost
		if (!this.nurseryRhyme$autoHunting)
		{
			this.nurseryRhyme$autoHunting = true;
			this.nurseryRhyme$autoHuntTimer = 0;
			player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5904, 100, 1, false, false));
		}

		// Chase for up to 30s, then retreat for 30s
		this.nurseryRhyme$autoHuntTimer++;
		// After 600 chase ticks, the hunt flips to a 600-tick retreat, and the counter at the top
		// then blocks target search until it ends.
		if (this.nurseryRhyme$autoHuntTimer <= 600)
		{
			// Sprint toward the target
			player.method_5728(true);
			double speed = 0.10;
			double norm = Math.max(0.0001, Math.sqrt(distSq));
			double stepX = (dx / norm) * speed;
			double stepZ = (dz / norm) * speed;
			double nx = player.method_23317() + stepX;
			double nz = player.method_23321() + stepZ;

			// Start the attack cooldown when in range
			if (inRangeToAttack && this.nurseryRhyme$autoAttackCooldown == 0)
			{
				this.nurseryRhyme$autoAttackCooldown = 20;
			}
		}
		else
		{
			player.method_5728(false);
			// Retreat for 30s
			this.nurseryRhyme$autoRetreatTicks = 600;
			this.nurseryRhyme$autoHunting = false;
			this.nurseryRhyme$autoHuntTimer = 0;
		}

		// Decrement cooldowns
		if (this.nurseryRhyme$autoAttackCooldown > 0)
		{
			this.nurseryRhyme$autoAttackCooldown--;
		}
	}
}
