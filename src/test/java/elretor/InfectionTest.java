/*
 * Runs the latch, venom and struggle rules end to end. A Partygoer summoned next to the local
 * player latches on; the tests then tick, move the player or press keys, and check both the server
 * player and the client's copy through the accessor. latched() is the shared setup and leaves the
 * latch counter at 200. Times are in ticks at 20 a second: the 200 latch ticks come first, then a
 * 6000-tick infection whose countdown shows on the action bar.
 */
package elretor;

import static org.junit.jupiter.api.Assertions.*;

import elretor.entity.NurseryRhymePartygoerEntity;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 10, and the attack rules of job 5. */
class InfectionTest extends GameTest {
	/**
	 * Ticks up to 20 times until the latch counter leaves 0, then requires exactly 200. So the
	 * counter starts at 200 and has not yet counted down when the loop sees it.
	 */
	NurseryRhymePartygoerEntity latched() {
		NurseryRhymePartygoerEntity partygoer = (NurseryRhymePartygoerEntity) summon(PARTYGOER, 2, 0);
		for (int i = 0; i < 20 && acc(player).nurseryRhyme$getLatchTicks() == 0; i++) tick(1);
		assertEquals(200, acc(player).nurseryRhyme$getLatchTicks());
		return partygoer;
	}

	@Test
	void latchInfectsThenTransforms() {
		latched();
		client.field_1724.setPosition(0, 5, 0); // out of the Partygoer's reach from now on
		// The 200 latch ticks run out and start the infection, shown as 5:00, which is 6000 ticks.
		tick(200);
		assertTrue(acc(player).nurseryRhyme$isInfected());
		assertTrue(player.shown.contains("chat: You feel a numbing venom spread. Cleanse with water within 5 minutes!"));
		assertTrue(player.shown.contains("action bar: Transformation in 5:00"));
		tick(20);
		// One second (20 ticks) later the display reads 4:59, and the client's latch counter is
		// back to 0.
		assertTrue(player.shown.contains("action bar: Transformation in 4:59"));
		assertEquals(0, acc(client.field_1724).nurseryRhyme$getLatchTicks());
		// 200 + 20 + 5980 = 6200 ticks from the latch, that is the 200 latch ticks plus the full
		// 6000-tick infection. After this the player is transformed, no longer infected, and both
		// the rule and LOCAL_KEEP_CONTROL read false.
		tick(5980);
		assertTrue(player.shown.contains("chat: Your body twists and dries... You become a Partygoer."));
		assertTrue(acc(player).nurseryRhyme$isTransformed());
		assertFalse(acc(player).nurseryRhyme$isInfected());
		assertTrue(acc(client.field_1724).nurseryRhyme$isTransformed());
		assertFalse(server.method_3767().method_8355(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING));
		assertFalse(PartygoerClientNetworking.LOCAL_KEEP_CONTROL);
		assertEquals(6.0, player.getAttributeValue(class_5134.field_23721), 1e-9);
		assertEquals(1.95 / 1.8, player.getAttributeValue(class_5134.field_47760), 1e-6);
	}

	@Test
	void waterCleanses() {
		latched();
		tick(200);
		assertTrue(acc(player).nurseryRhyme$isInfected());
		// Adds a water position at the player's block. One tick later the infection is gone and
		// its counter is 0.
		server.world.water.add(player.getBlockPos());
		tick(1);
		assertTrue(player.shown.contains("chat: The water cleanses the venom. You are safe."));
		assertFalse(acc(player).nurseryRhyme$isInfected());
		assertEquals(0, acc(player).nurseryRhyme$getInfectionTicks());
	}

	@Test
	void struggleFree() {
		NurseryRhymePartygoerEntity partygoer = latched();
		double distance = 0;
		// The distance is recorded before each press, so after the loop it holds the value from
		// just before the last press. field_1894 must read released after every tick while
		// latched.
		for (int i = 0; i < 100; i++) {
			distance = partygoer.method_5858(player);
			client.field_1690.field_1894.method_23481(true);
			tick(1);
			assertFalse(client.field_1690.field_1894.method_1434());
		}
		// 100 presses over 100 ticks count from 1/100 up to 100/100 and free the player.
		assertTrue(client.field_1724.shown.contains("action bar: Struggle: 1/100"));
		assertTrue(client.field_1724.shown.contains("action bar: Struggle: 100/100"));
		assertTrue(player.shown.contains("action bar: You tear free from the latch!"));
		assertEquals(0, acc(player).nurseryRhyme$getLatchTicks());
		assertEquals(0, acc(client.field_1724).nurseryRhyme$getLatchTicks());
		// Tearing free costs 7 health, from 20 to 13.
		assertEquals(13.0f, player.getHealth());
		assertNull(partygoer.method_5968());
		// The Partygoer drops its target with more than 590 retreat ticks left. Three ticks later
		// its method_5858 to the player must exceed the recorded value by more than 1.
		assertTrue(partygoer.getRetreatTicks() > 590);
		tick(3);
		assertTrue(partygoer.method_5858(player) > distance + 1);
		// The player struggled free before the latch ran out, so 200 more ticks bring no
		// infection.
		tick(200);
		assertFalse(acc(player).nurseryRhyme$isInfected());
	}

	@Test
	void struggleEscapeWhileNotLatchedDoesNothing() {
		// A struggle payload sent with no latch active must neither hurt the player nor show the
		// free message.
		ClientPlayNetworking.send(new PartygoerNetworking.StruggleEscapeC2SPayload());
		assertEquals(20.0f, player.getHealth());
		assertFalse(player.shown.contains("action bar: You tear free from the latch!"));
	}

	@Test
	void latchedAttacksAreStruggles() {
		NurseryRhymePartygoerEntity partygoer = latched();
		// Hitting the Partygoer while latched counts as one struggle and leaves its 35 health
		// untouched.
		attack(partygoer);
		assertEquals(35.0f, partygoer.getHealth());
		assertEquals(1, acc(player).nurseryRhyme$getLatchMashCount());
		assertTrue(player.shown.contains("action bar: Struggle: 1/100"));
	}

	@Test
	void transformedWithoutControlHitsOnlyPlayersAndHumanoids() {
		class_3222 alex = join("Alex");
		class_3222 bob = join("Bob");
		// Alex and the local player are both transformed and the rule is off. The villager and Bob
		// each take a 6-point hit (20 to 14); transformed Alex and the Partygoer lose nothing.
		type("/transform Alex");
		type("/transform");
		type("/gamerule KeepControlAfterTransforming false");
		class_1309 villager = (class_1309) summon("minecraft:villager", 1, 0);
		class_1309 partygoer = (class_1309) summon(PARTYGOER, -1, 0);
		attack(villager);
		attack(bob);
		attack(alex);
		attack(partygoer);
		assertEquals(14.0f, villager.getHealth());
		assertEquals(14.0f, bob.getHealth());
		assertEquals(20.0f, alex.getHealth());
		assertEquals(35.0f, partygoer.getHealth());
	}
}
