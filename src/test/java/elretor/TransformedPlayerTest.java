/*
 * Checks the server's side of a transformed player: the KeepControlAfterTransforming rule and what
 * it sends to the client, the effects a server tick applies, the server-run autopilot of a player
 * with no client, retaliation, state across leaving and joining, and death. keepControl reads the
 * rule directly from the server's rules. Alex joins without a client and is the player the
 * autopilot steers, while the local player serves as a target or as the one who hits.
 */
package elretor;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** Jobs 4, 11, 12, 14 and 15: the game rule, a transformed player's server tick, retaliation, saving and death. */
class TransformedPlayerTest extends GameTest {
	boolean keepControl() { return server.method_3767().method_8355(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING); }

	@Test
	void gameRuleResendsStateAndResyncsWhenFalse() {
		assertTrue(keepControl());
		type("/transform");
		// With control kept, moving the client player to x = 3 holds. Setting the rule false snaps
		// it back to 0, the server's position; setting it true leaves the client where it was.
		client.field_1724.setPosition(3, 0, 0);
		type("/gamerule KeepControlAfterTransforming false");
		assertTrue(player.shown.contains("chat: Gamerule KeepControlAfterTransforming is now set to: false"));
		assertFalse(keepControl());
		assertFalse(PartygoerClientNetworking.LOCAL_KEEP_CONTROL);
		assertEquals(0.0, client.field_1724.method_23317());

		client.field_1724.setPosition(3, 0, 0);
		type("/gamerule KeepControlAfterTransforming true");
		assertTrue(PartygoerClientNetworking.LOCAL_KEEP_CONTROL);
		assertEquals(3.0, client.field_1724.method_23317());
	}

	@Test
	void serverTickKeepsTheTransformAndExhaustsSprinting() {
		type("/transform");
		tick(1);
		// After five ticks with both keys held, the method_7344 values must read 10 and 0.0.
		// field_47761 must read 1.2 instead of the 0.85 /transform sets, and the effect must be
		// amplifier 1 with more than 590 ticks left.
		client.field_1690.field_1894.method_23481(true);
		client.field_1690.field_1867.method_23481(true);
		tick(5);
		assertEquals(10, player.method_7344().method_7586());
		assertEquals(0.0f, player.method_7344().getSaturation());
		assertEquals(1.2, player.getAttributeValue(class_5134.field_47761), 1e-9);
		assertEquals(1, player.getStatusEffect(class_1294.field_5904).amplifier);
		assertTrue(player.getStatusEffect(class_1294.field_5904).duration > 590);
		assertFalse(player.shown.stream().anyMatch(line -> line.startsWith("action bar: You're exhausted.")));
		// 600 more ticks bring the exhausted message showing 59 seconds.
		tick(600);
		assertTrue(player.shown.contains("action bar: You're exhausted.  59s"));
	}

	@Test
	void serverAutopilotHuntsThenDriftsAway() {
		class_3222 alex = join("Alex");
		// method_14363 is given 20 for Alex and the villager is summoned at x = 30. The villager
		// must become Alex's target ahead of the local player.
		alex.field_13987.method_14363(20, 0, 0, 0, 0);
		class_1297 villager = summon("minecraft:villager", 30, 0);
		type("/transform Alex");
		type("/gamerule KeepControlAfterTransforming false");
		tick(1);
		assertEquals(villager.method_5667(), acc(alex).nurseryRhyme$getAutoTargetUuid());
		assertEquals(-90.0f, alex.getHeadYaw(), 1e-3);
		assertTrue(alex.method_5624());
		assertEquals(1, alex.getStatusEffect(class_1294.field_5904).amplifier);
		// After 620 more ticks method_5624 is false, and method_23321 is within 0.11 of 0.9.
		tick(620);
		assertFalse(alex.method_5624());
		assertEquals(0.9, alex.method_23321(), 0.11);
	}

	@Test
	void autopilotForgetsTransformedOrFarTargets() {
		class_3222 alex = join("Alex");
		// method_14363 given 5 keeps Alex near the local player, who becomes his target. Moving
		// the client player to x = 40 clears the target within 2 ticks, and back at the origin it
		// returns. Transforming the local player clears it once more.
		alex.field_13987.method_14363(5, 0, 0, 0, 0);
		type("/transform Alex");
		type("/gamerule KeepControlAfterTransforming false");
		tick(1);
		assertEquals(player.method_5667(), acc(alex).nurseryRhyme$getAutoTargetUuid());
		client.field_1724.setPosition(40, 0, 0);
		tick(2);
		assertNull(acc(alex).nurseryRhyme$getAutoTargetUuid());
		client.field_1724.setPosition(0, 0, 0);
		tick(2);
		assertEquals(player.method_5667(), acc(alex).nurseryRhyme$getAutoTargetUuid());
		type("/transform");
		tick(1);
		assertNull(acc(alex).nurseryRhyme$getAutoTargetUuid());
	}

	@Test
	void retaliatesOnlyWithoutControl() {
		class_3222 alex = join("Alex");
		type("/transform");
		// While the rule is still true, Alex's hit sets no target. Once it is false, the hit takes
		// 2 health (20 to 18) and Alex's UUID reaches both the server and the client.
		alex.field_13987.onAttack(player.method_5628());
		assertNull(acc(player).nurseryRhyme$getAutoTargetUuid());

		type("/gamerule KeepControlAfterTransforming false");
		alex.field_13987.onAttack(player.method_5628());
		assertEquals(18.0f, player.getHealth());
		assertEquals(alex.method_5667(), acc(player).nurseryRhyme$getAutoTargetUuid());
		assertEquals(alex.method_5667(), acc(client.field_1724).nurseryRhyme$getAutoTargetUuid());
	}

	@Test
	void stateSurvivesLeavingAndJoining() {
		class_3222 alex = join("Alex");
		type("/transform Alex");
		// Alex is moved by method_14363 before the Partygoer appears, so the latch lands on the
		// local player, and that latch must survive leaving and joining.
		alex.field_13987.method_14363(-10, 0, 0, 0, 0);
		summon(PARTYGOER, 2, 0);
		for (int i = 0; i < 20 && acc(player).nurseryRhyme$getLatchTicks() == 0; i++) tick(1);
		assertTrue(acc(player).nurseryRhyme$getLatchTicks() > 0);

		server.method_3760().leave(alex);
		// Joining as Alex again gives a new player object that must still be transformed. After
		// one tick the client's copy must be transformed too.
		class_3222 back = server.method_3760().join("Alex", null);
		assertTrue(acc(back).nurseryRhyme$isTransformed());
		tick(1);
		assertTrue(acc(onClient(back)).nurseryRhyme$isTransformed());

		int latch = acc(player).nurseryRhyme$getLatchTicks();
		server.method_3760().leave(player);
		// The local player leaves and rejoins with the client. With no tick in between, its latch
		// counter is unchanged, and Alex's client copy stays transformed.
		player = server.method_3760().join("Player", client);
		assertEquals(latch, acc(player).nurseryRhyme$getLatchTicks());
		assertTrue(acc(onClient(back)).nurseryRhyme$isTransformed());
	}

	@Test
	void deathReverts() {
		class_3222 alex = join("Alex");
		type("/transform Alex");
		type("/transform");
		// Four hits of 6 make 24, which is at least Alex's 20 health. His death must undo
		// everything /transform set, leaving the values /untransform gives.
		for (int i = 0; i < 4; i++) attack(alex);
		assertFalse(alex.method_5805());
		assertFalse(acc(alex).nurseryRhyme$isTransformed());
		assertFalse(acc(onClient(alex)).nurseryRhyme$isTransformed());
		assertFalse(alex.method_6059(class_1294.field_5905));
		assertEquals(1.0, alex.getAttributeValue(class_5134.field_23721), 1e-9);
		assertEquals(1.0, alex.getAttributeValue(class_5134.field_47760), 1e-9);
		assertEquals(0.6, alex.getAttributeValue(class_5134.field_47761), 1e-9);
	}
}
