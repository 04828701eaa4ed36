package elretor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_742;

import elretor.entity.renderer.NurseryRhymePartygoerEntityRenderer;
import elretor.feature.PartygoerDisguiseFeature;

@Environment(value = EnvType.CLIENT)
public class NurseryRhymePartygoerClient implements ClientModInitializer {



	@Override
	public void onInitializeClient() {
		// register entity renderer
		EntityRendererRegistry.register(NurseryRhymePartygoer.NurseryRhymePartygoer_ENTITY, NurseryRhymePartygoerEntityRenderer::new);
		// attach the disguise feature to player renderers
		LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
			if (entityRenderer instanceof net.minecraft.class_1007 playerRenderer) {
				registrationHelper.register(new PartygoerDisguiseFeature(playerRenderer));
			}
		});

		// initialize central client-side networking handlers for transformed state
		PartygoerClientNetworking.init();

		// register a client tick hook to handle enforcement of disabled inputs when transformed
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.START_CLIENT_TICK.register(client -> {
			if (client.field_1724 == null || client.field_1687 == null) return;
			if (!(client.field_1724 instanceof PartygoerInfectionAccessor acc)) return;
			var opts = client.field_1690; // GameOptions

			// LATCH handling: prevent all movement while latched unless transformed + keep_control
			if (acc.nurseryRhyme$getLatchTicks() > 0) {
				if (acc.nurseryRhyme$isTransformed() && PartygoerClientNetworking.LOCAL_KEEP_CONTROL) {
					// allow movement; just count down the latch
					acc.nurseryRhyme$setLatchTicks(Math.max(0, acc.nurseryRhyme$getLatchTicks() - 1));
					return;
				}
				if (opts != null) {
					boolean anyPressed = false;
					// check common movement keys
					if (opts.field_1894.method_1434()) anyPressed = true; // forward
					if (opts.field_1881.method_1434()) anyPressed = true; // back
					if (opts.field_1913.method_1434()) anyPressed = true; // left
					if (opts.field_1849.method_1434()) anyPressed = true; // right
					if (opts.field_1867.method_1434()) anyPressed = true; // sprint
					if (opts.field_1903.method_1434()) anyPressed = true; // jump
					if (opts.field_1832.method_1434()) anyPressed = true; // sneak
					if (opts.field_1886.method_1434()) anyPressed = true; // attack
					if (opts.field_1904.method_1434()) anyPressed = true; // use
					// if player attempted to move, increment mash counter
					if (anyPressed) {
						// The count rises once per tick while any listed key is held, not once per
						// press. It is never reset here, so at 100 or more an escape request is
						// sent on every tick a key is held.
						acc.nurseryRhyme$setLatchMashCount(acc.nurseryRhyme$getLatchMashCount() + 1);
						// show HUD progress on actionbar
						client.field_1724.method_7353(net.minecraft.class_2561.method_43470("Struggle: " + acc.nurseryRhyme$getLatchMashCount() + "/100"), true);
						// request an escape once the mash count reaches 100
						if (acc.nurseryRhyme$getLatchMashCount() >= 100) {
							// trigger an escape request
							net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new PartygoerNetworking.StruggleEscapeC2SPayload());
						}
					}
					// force-disable movement and other relevant keys while latched
					opts.field_1894.method_23481(false); // forward
					opts.field_1881.method_23481(false); // back
					opts.field_1913.method_23481(false); // left
					opts.field_1849.method_23481(false); // right
					opts.field_1867.method_23481(false); // sprint
					opts.field_1903.method_23481(false); // jump
					opts.field_1832.method_23481(false); // sneak
					opts.field_1886.method_23481(false); // attack
					opts.field_1904.method_23481(false); // use
				}
				acc.nurseryRhyme$setLatchTicks(Math.max(0, acc.nurseryRhyme$getLatchTicks() - 1));
				return;
			}

			// If not transformed there's nothing to enforce here
			if (!acc.nurseryRhyme$isTransformed()) return;
			// if local transform also has server permission to keep control, skip enforcement so movement packets are sent
			if (PartygoerClientNetworking.LOCAL_KEEP_CONTROL) return;
			if (opts == null) return;

			// decrement local cooldown
			if (BLOCKED_FUN_QUOTE_COOLDOWN > 0) BLOCKED_FUN_QUOTE_COOLDOWN--;

			// detect if any blocked key was pressed this tick
			boolean attemptedBlocked = false;
			if (opts.field_1913.method_1434()) attemptedBlocked = true; // left
			if (opts.field_1849.method_1434()) attemptedBlocked = true; // right
			if (opts.field_1881.method_1434()) attemptedBlocked = true; // back
			if (opts.field_1867.method_1434()) attemptedBlocked = true; // sprint
			if (opts.field_1903.method_1434()) attemptedBlocked = true; // jump
			if (opts.field_1832.method_1434()) attemptedBlocked = true; // sneak
			if (opts.field_1822 != null && opts.field_1822.method_1434()) attemptedBlocked = true; // inventory
			if (opts.field_1831 != null && opts.field_1831.method_1434()) attemptedBlocked = true; // swap hands
			if (opts.field_1869 != null && opts.field_1869.method_1434()) attemptedBlocked = true; // drop
			if (opts.field_1871 != null && opts.field_1871.method_1434()) attemptedBlocked = true;
			if (opts.field_1824 != null && opts.field_1824.method_1434()) attemptedBlocked = true;
			if (opts.field_1852 != null) { // hotbar keys
				net.minecraft.class_304[] arr = opts.field_1852;
				for (var kb : arr) { if (kb != null && kb.method_1434()) { attemptedBlocked = true; break; } }
			}

			// if attempted and cooldown expired, show fun quote on actionbar (client only, no packets)
			if (attemptedBlocked && BLOCKED_FUN_QUOTE_COOLDOWN == 0 && client.field_1724 != null) {
				// pick a random quote, using the world random when available
				int idx = 0;
				if (client.field_1687 != null) {
					idx = client.field_1687.field_9229.method_43048(FUN_QUOTES.length);
				} else {
					idx = (int) Math.floor(Math.random() * FUN_QUOTES.length);
				}
				client.field_1724.method_7353(net.minecraft.class_2561.method_43470(FUN_QUOTES[idx]), true);
				// With the decrement above, the next quote can appear 20 ticks later at the
				// earliest.
				BLOCKED_FUN_QUOTE_COOLDOWN = 20; // ~1 second at 20 ticks per second
			}

			// force-disable these keys to prevent the client from sending movement/interact packets for the disguised player
			opts.field_1913.method_23481(false); // left
			opts.field_1849.method_23481(false); // right
			opts.field_1881.method_23481(false); // back
			opts.field_1867.method_23481(false); // sprint
			opts.field_1903.method_23481(false); // jump
			opts.field_1832.method_23481(false); // sneak
			if (opts.field_1822 != null) opts.field_1822.method_23481(false); // inventory
			if (opts.field_1831 != null) opts.field_1831.method_23481(false); // swap hands
			if (opts.field_1869 != null) opts.field_1869.method_23481(false); // drop
			if (opts.field_1871 != null) opts.field_1871.method_23481(false);
			if (opts.field_1824 != null) opts.field_1824.method_23481(false);
			if (opts.field_1832 != null) opts.field_1832.method_23481(false); // sneak
			if (opts.field_1852 != null) { // hotbar keys
				for (var kb : opts.field_1852) { if (kb != null) kb.method_23481(false); }
			}
		});

		// client-side autonomous control loop for transformed players
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (client.field_1724 == null || client.field_1687 == null) return;
			if (!(client.field_1724 instanceof PartygoerInfectionAccessor acc)) return;
			var opts = client.field_1690;
			// Forward is left out so the autonomy branches can keep holding it without a release
			// and re-press on every tick.
			Runnable releaseAllKeys = () -> {
				net.minecraft.class_304[] keys = new net.minecraft.class_304[]{opts.field_1881, opts.field_1913, opts.field_1849, opts.field_1867, opts.field_1903, opts.field_1832};
				for (var kb : keys) if (kb != null) kb.method_23481(false);
			};
			// let go of forward and sprint if autonomous control was holding them
			Runnable releaseAutonomyKeys = () -> {
				if (AUTO_HUNTING || AUTO_RETREAT_TICKS > 0 || AUTO_WANDER_TICKS > 0) {
					opts.field_1894.method_23481(false);
					opts.field_1867.method_23481(false);
				}
			};

			// The end tick never decrements the latch; the start-tick handler does that once per
			// tick. Autonomy state is left untouched while latched.
			if (acc.nurseryRhyme$getLatchTicks() > 0) {
				// while latched, enforce movement suppression unless transformed AND keep control
				if (!acc.nurseryRhyme$isTransformed() || !PartygoerClientNetworking.LOCAL_KEEP_CONTROL) {
					opts.field_1894.method_23481(false); // forward
					opts.field_1881.method_23481(false); // back
					opts.field_1913.method_23481(false); // left
					opts.field_1849.method_23481(false); // right
					opts.field_1867.method_23481(false); // sprint
					opts.field_1903.method_23481(false); // jump
				}
				// no other auto logic while latched
				return;
			}

			if (!acc.nurseryRhyme$isTransformed()) {
				// This has to run before the resets below, because releaseAutonomyKeys only
				// releases keys while AUTO_HUNTING or a wander or retreat counter is still set.
				releaseAutonomyKeys.run();
				// reset all autonomous state when not transformed
				AUTO_HUNTING = false;
				AUTO_HUNT_TIMER = 0;
				AUTO_RETREAT_TICKS = 0;
				AUTO_ATTACK_COOLDOWN = 0;
				AUTO_WANDER_TICKS = 0;
				AUTO_WANDER_YAW = 0f;
				AUTO_WANDER_CHANGE_COOLDOWN = 0;
				AUTO_WANDER_LAST_X = 0.0;
				AUTO_WANDER_LAST_Z = 0.0;
				AUTO_WANDER_STUCK_TICKS = 0;
				AUTO_WANDER_START_X = 0.0;
				AUTO_WANDER_START_Z = 0.0;
				AUTO_WANDER_DISTANCE = 0.0;
				// also clear any remembered target so long chases end when the transform reverts
				acc.nurseryRhyme$setAutoTargetUuid(null);
				return;
			}

			// when local transform is known to have server permission to keep control, do not enable autonomous behavior
			if (PartygoerClientNetworking.LOCAL_KEEP_CONTROL) {
				releaseAutonomyKeys.run();
				// ensure no leftover autonomous state and don't press movement/interact keys
				AUTO_HUNTING = false;
				AUTO_HUNT_TIMER = 0;
				AUTO_RETREAT_TICKS = 0;
				AUTO_ATTACK_COOLDOWN = 0;
				AUTO_WANDER_TICKS = 0;
				AUTO_WANDER_YAW = 0f;
				AUTO_WANDER_CHANGE_COOLDOWN = 0;
				AUTO_WANDER_LAST_X = 0.0;
				AUTO_WANDER_LAST_Z = 0.0;
				AUTO_WANDER_STUCK_TICKS = 0;
				AUTO_WANDER_START_X = 0.0;
				AUTO_WANDER_START_Z = 0.0;
				AUTO_WANDER_DISTANCE = 0.0;
				return;
			}

			// disable all manual keys for autonomous control (we enforce transformed autonomy)
			releaseAllKeys.run();
			// ensure strafe and back keys are not pressed by the local client
			opts.field_1913.method_23481(false); // left
			opts.field_1849.method_23481(false); // right
			opts.field_1881.method_23481(false); // back

			// wandering preference — read synced wander allow value
			int wanderAllow = acc.nurseryRhyme$getWanderAllow();

			// look for nearest valid target (remembered target first, then players, villagers, traders and illagers)
			class_638 world = client.field_1687;
			net.minecraft.class_1309 target = null;
			double nearest = Double.MAX_VALUE;
			// if we've previously targeted an entity in transformed state, prefer following that UUID first
			java.util.UUID remembered = acc.nurseryRhyme$getAutoTargetUuid();
			if (remembered != null) {
				// search nearby living entities for that UUID
				net.minecraft.class_238 search = client.field_1724.method_5829().method_1014(32.0D);
				java.util.List<net.minecraft.class_1309> candidates = world.method_8390(net.minecraft.class_1309.class, search, e -> remembered.equals(e.method_5667()));
				if (!candidates.isEmpty()) {
					// take the first match
					net.minecraft.class_1309 mem = candidates.getFirst();
					// ensure we don't pick ourselves or transformed players
					if (!(mem instanceof net.minecraft.class_1657 pl) || !(pl instanceof PartygoerInfectionAccessor accP) || !accP.nurseryRhyme$isTransformed()) {
						if (mem != client.field_1724) {
							// ensure reachable distance still
							double d = mem.method_5858(client.field_1724);
							if (d <= 24.0 * 24.0) {
								target = mem;
								nearest = d;
							}
						}
					}
				}
			}
			// Players are capped at 24 blocks by distance. The other kinds come from a box grown
			// by 24 with no further distance check, so the box corners reach farther. Because the
			// comparison is strict, an earlier kind wins when distances are equal.
			if (target == null) {
				// search players
				for (class_742 p : world.method_18456()) {
					if (p == client.field_1724) continue;
					// Conservative client-side preservation of untransformed players: skip synced transformed players
					if (p instanceof PartygoerInfectionAccessor accP && accP.nurseryRhyme$isTransformed()) continue;
					double d = p.method_5858(client.field_1724);
					if (d < nearest && d <= 24.0 * 24.0) {
						nearest = d;
						target = p;
					}
				}
				// search for villagers, wandering traders and illagers within radius 24
				net.minecraft.class_238 box = client.field_1724.method_5829().method_1014(24.0D);
				// villagers
				java.util.List<net.minecraft.class_1646> vills = world.method_8390(net.minecraft.class_1646.class, box, e -> true);
				for (net.minecraft.class_1646 v : vills) {
					double d = v.method_5858(client.field_1724);
					if (d < nearest) { nearest = d; target = v; }
				}
				// wandering traders and illagers
				java.util.List<net.minecraft.class_3989> traders = world.method_8390(net.minecraft.class_3989.class, box, e -> true);
				for (net.minecraft.class_3989 v : traders) { double d = v.method_5858(client.field_1724); if (d < nearest) { nearest = d; target = v; } }
				java.util.List<net.minecraft.class_1604> pillagers = world.method_8390(net.minecraft.class_1604.class, box, e -> true);
				for (net.minecraft.class_1604 v : pillagers) { double d = v.method_5858(client.field_1724); if (d < nearest) { nearest = d; target = v; } }
				java.util.List<net.minecraft.class_1632> vindicators = world.method_8390(net.minecraft.class_1632.class, box, e -> true);
				for (net.minecraft.class_1632 v : vindicators) { double d = v.method_5858(client.field_1724); if (d < nearest) { nearest = d; target = v; } }
				java.util.List<net.minecraft.class_1564> evokers = world.method_8390(net.minecraft.class_1564.class, box, e -> true);
				for (net.minecraft.class_1564 v : evokers) { double d = v.method_5858(client.field_1724); if (d < nearest) { nearest = d; target = v; } }
				java.util.List<net.minecraft.class_1581> illusioners = world.method_8390(net.minecraft.class_1581.class, box, e -> true);
				for (net.minecraft.class_1581 v : illusioners) { double d = v.method_5858(client.field_1724); if (d < nearest) { nearest = d; target = v; } }
			}

			// If retreating, override targets and move away
			if (AUTO_RETREAT_TICKS > 0) {
				AUTO_RETREAT_TICKS--;
				// face 180deg from current yaw on the first retreat tick, then keep that heading
				float retreatYaw = client.field_1724.method_36454() + (AUTO_RETREAT_TICKS == 599 ? 180.0f : 0.0f);
				client.field_1724.method_36456(retreatYaw);
				client.field_1724.method_5847(retreatYaw);
				client.field_1724.method_5636(retreatYaw);
				// press forward and release sprint, strafe and back
				opts.field_1894.method_23481(true);
				opts.field_1867.method_23481(false); // sprint off
				opts.field_1913.method_23481(false);
				opts.field_1849.method_23481(false);
				opts.field_1881.method_23481(false);
				return;
			}
			if (target == null) {
				// wander behaviour: walk forward only while wandering is allowed (1)
				if (AUTO_WANDER_TICKS == 0) {
					// start a new wander stretch
					AUTO_WANDER_TICKS = 200 + client.field_1687.field_9229.method_43048(200);
					AUTO_WANDER_CHANGE_COOLDOWN = 0;
					AUTO_WANDER_YAW = client.field_1724.method_36454();
					AUTO_WANDER_LAST_X = client.field_1724.method_23317();
					AUTO_WANDER_LAST_Z = client.field_1724.method_23321();
					AUTO_WANDER_STUCK_TICKS = 0;
					AUTO_WANDER_START_X = client.field_1724.method_23317();
					AUTO_WANDER_START_Z = client.field_1724.method_23321();
						AUTO_WANDER_DISTANCE = 0.0;
						// wanderAllow was read before this write, so the forward press below still
						// uses the old value. Forward starts on the next tick.
						if (wanderAllow != 1) {
						// allow wandering
						acc.nurseryRhyme$setWanderAllow(1);
					}
				}
					   // only press forward if wandering is allowed
					   if (wanderAllow == 1) opts.field_1894.method_23481(true);
					   // don't sprint, strafe or walk back
					   opts.field_1867.method_23481(false);
					   opts.field_1913.method_23481(false);
					   opts.field_1849.method_23481(false);
					   opts.field_1881.method_23481(false);
				// while wandering, periodically randomize direction
				   AUTO_WANDER_CHANGE_COOLDOWN--;
				if (AUTO_WANDER_CHANGE_COOLDOWN <= 0) {
					AUTO_WANDER_CHANGE_COOLDOWN = 40 + client.field_1687.field_9229.method_43048(40);
					float delta = (client.field_1687.field_9229.method_43057() - 0.5f) * 60f;
					AUTO_WANDER_YAW += delta;
				}
				// set facing
				client.field_1724.method_36456(AUTO_WANDER_YAW);
				client.field_1724.method_5847(AUTO_WANDER_YAW);
				client.field_1724.method_5636(AUTO_WANDER_YAW);
				// simple stuck detection
				double dxs = client.field_1724.method_23317() - AUTO_WANDER_LAST_X;
				double dzs = client.field_1724.method_23321() - AUTO_WANDER_LAST_Z;
				double movedSq = dxs*dxs + dzs*dzs;
				// 0.001 is a squared distance, so the player counts as stuck after moving less
				// than about 0.032 blocks. More than 20 stuck ticks in a row (the 21st) gives one
				// 90 degree turn.
				if (movedSq < 0.001) AUTO_WANDER_STUCK_TICKS++;
				else { AUTO_WANDER_STUCK_TICKS = 0; AUTO_WANDER_LAST_X = client.field_1724.method_23317(); AUTO_WANDER_LAST_Z = client.field_1724.method_23321(); }
				if (AUTO_WANDER_STUCK_TICKS > 20) {
					// turn 90 degrees to a random side when blocked
					AUTO_WANDER_YAW += 90.0f * (client.field_1687.field_9229.method_43056() ? 1 : -1);
					AUTO_WANDER_STUCK_TICKS = 0;
				}
				// if traversed enough distance, offset wander yaw to prevent long straight-line exploration
				AUTO_WANDER_DISTANCE = Math.sqrt(Math.pow(client.field_1724.method_23317() - AUTO_WANDER_START_X, 2) + Math.pow(client.field_1724.method_23321() - AUTO_WANDER_START_Z, 2));
				// Every 5 blocks from the stretch start, this refills the stretch timer and veers
				// the heading with twice the spread used at 330.
				if (AUTO_WANDER_DISTANCE >= 5.0) {
					AUTO_WANDER_DISTANCE = 0.0;
					AUTO_WANDER_START_X = client.field_1724.method_23317();
					AUTO_WANDER_START_Z = client.field_1724.method_23321();
					AUTO_WANDER_TICKS = 200 + client.field_1687.field_9229.method_43048(200);
					AUTO_WANDER_YAW += (client.field_1687.field_9229.method_43057() - 0.5f) * 120f;
				}
				AUTO_WANDER_TICKS--;
				if (AUTO_WANDER_TICKS <= 0) {
					// pick a fresh random heading and reset timer
					AUTO_WANDER_TICKS = 200 + client.field_1687.field_9229.method_43048(200);
					AUTO_WANDER_START_X = client.field_1724.method_23317();
					AUTO_WANDER_START_Z = client.field_1724.method_23321();
					AUTO_WANDER_DISTANCE = 0.0;
					// offset wandering heading to prevent long straight-line runs
					AUTO_WANDER_YAW += (client.field_1687.field_9229.method_43057() - 0.5f) * 120f;
				}
				return;
			}

			// we have a target -> orient and chase
			double dx = target.method_23317() - client.field_1724.method_23317();
			double dz = target.method_23321() - client.field_1724.method_23321();
			double dy = target.method_23320() - client.field_1724.method_23320();
			// Yaw 0 faces +z. For example, a target at dx = 1, dz = 0 gives atan2(-1, 0) = -90
			// degrees.
			float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
			// The 1e-4 floor keeps the horizontal distance positive, so a target straight above or
			// below still gives a finite pitch close to -90 or +90 degrees.
			float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, Math.max(1e-4, Math.sqrt(dx*dx + dz*dz))));
			client.field_1724.method_36456(targetYaw);
			client.field_1724.method_36457(targetPitch);
			client.field_1724.method_5636(targetYaw);
			client.field_1724.method_5847(targetYaw);

			// start hunting window if not already
			if (!AUTO_HUNTING) {
				AUTO_HUNTING = true;
				AUTO_HUNT_TIMER = 0;
				AUTO_ATTACK_COOLDOWN = 0;
			}

			// if we've hunted long, enter retreat for a while
			AUTO_HUNT_TIMER++;
			// Ticks 1 to 600 of a hunt chase and attack. On tick 601 the else branch switches to
			// retreat.
			if (AUTO_HUNT_TIMER <= 600) {
				// move forward and sprint
				opts.field_1894.method_23481(true); // forward
				opts.field_1867.method_23481(true); // sprint
				// release strafe and back
				opts.field_1913.method_23481(false);
				opts.field_1849.method_23481(false);
				opts.field_1881.method_23481(false);
				// when close and cooldown allows, send attack to server
				double distSq = dx*dx + dz*dz;
				// Only horizontal distance counts here, so height difference is ignored. The range
				// is 2.5 blocks, which is 6.25 squared.
				boolean inRangeToAttack = distSq < (2.5 * 2.5);
				if (inRangeToAttack && AUTO_ATTACK_COOLDOWN == 0) {
					AUTO_ATTACK_COOLDOWN = 10; // ~0.5s
					class_636 cim = client.field_1761;
					if (cim != null) {
						// swing and attack through the interaction manager
						client.field_1724.method_6104(net.minecraft.class_1268.field_5808);
						cim.method_2918(client.field_1724, target);
					}
				}
			} else {
				// enter retreat for 30s
				AUTO_HUNTING = false;
				AUTO_HUNT_TIMER = 0;
				// This must stay 600 to match the 599 check at the top of the retreat branch. With
				// any other value the half-turn never happens and the retreat walks along the old
				// heading.
				AUTO_RETREAT_TICKS = 600;
				// stop forward immediately and let retreat logic run next tick
				opts.field_1894.method_23481(false);
				opts.field_1867.method_23481(false);
			}

			// The cooldown is set to 10 and drops to 9 on the same tick, so attacks are at least
			// 10 ticks apart. Returns in the retreat and wander branches skip this line, so the
			// cooldown does not count down there.
			if (AUTO_ATTACK_COOLDOWN > 0) AUTO_ATTACK_COOLDOWN--;
		});
	}

	// client-side autonomy state for transformed players
	private static boolean AUTO_HUNTING = false;
	private static int AUTO_HUNT_TIMER = 0;
	private static int AUTO_RETREAT_TICKS = 0;
	private static int AUTO_ATTACK_COOLDOWN = 0;
	private static int AUTO_WANDER_TICKS = 0;
	private static float AUTO_WANDER_YAW = 0f;
	private static int AUTO_WANDER_CHANGE_COOLDOWN = 0;
	private static double AUTO_WANDER_LAST_X = 0.0;
	private static double AUTO_WANDER_LAST_Z = 0.0;
	private static int AUTO_WANDER_STUCK_TICKS = 0;
	// wander distance tracking to prevent straight-line runs
	private static double AUTO_WANDER_START_X = 0.0;
	private static double AUTO_WANDER_START_Z = 0.0;
	private static double AUTO_WANDER_DISTANCE = 0.0;

	// local cooldown for blocked-input fun quote
	private static int BLOCKED_FUN_QUOTE_COOLDOWN = 0;
	// fun quotes for blocked inputs (mix of chasey and cutesy)
	private static final String[] FUN_QUOTES = new String[] {
		"Let's have fun together!",
		"Come play with us. It's fun!",
		"Fun is waiting in the shadows.",
		"Don't resist. Fun begins now.",
		"Join the party. It's fun!"
	};
}
