/*
 * Checks what the local client does to a transformed player's keys and view, and what it draws,
 * using GameTest's simulated client and server. Most tests call transformWithoutControl, advance
 * ticks, and then read key states from field_1690, the local player at field_1724 and that
 * player's shown list of messages. The autopilot tests depend on order: the player is transformed
 * and the game rule is set false before the ticks that steer. The render test takes the draw list
 * from client.render and matches each draw to an entity through onClient.
 */
package elretor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_315;
import net.minecraft.class_4597;
import org.junit.jupiter.api.Test;

/** Jobs 13 and 16: the client's control of a transformed player, and rendering. */
class ClientTest extends GameTest {
	/**
	 * The renderer must use this texture for the Partygoer entity and also as the disguise over
	 * the transformed local player; the render test compares it with equals.
	 */
	static final class_2960 ELRETOR = class_2960.parse("nursery-rhyme-partygoer-k6ii3fjs:textures/entity/elretor.png");

	/**
	 * The game rule is turned off only after /transform, so the player is transformed first and
	 * loses control afterwards.
	 */
	void transformWithoutControl() {
		tick(1);
		type("/transform");
		type("/gamerule KeepControlAfterTransforming false");
	}

	@Test
	void autopilotHuntsAndHitsTheNearestHumanoid() {
		class_1309 villager = (class_1309) summon("minecraft:villager", 10, 0);
		transformWithoutControl();
		tick(1);
		// The villager stands at x = 10, z = 0 and the player at the origin, and a single tick is
		// enough for method_36454 to read -90.
		assertEquals(-90.0f, client.field_1724.method_36454(), 1e-3);
		assertTrue(client.field_1690.field_1894.method_1434());
		assertTrue(client.field_1690.field_1867.method_1434());
		// Ticks up to 200 times, stopping as soon as the villager is first hurt. A health of 14
		// means one 6-point hit from 20, which is the field_23721 value a transformed player has
		// in the command tests.
		for (int i = 0; i < 200 && villager.getHealth() == 20.0f; i++) tick(1);
		assertEquals(14.0f, villager.getHealth());
		// method_5858 is compared with 2.5 squared, so the hit must land from within 2.5 blocks.
		assertTrue(player.method_5858(villager) < 2.5 * 2.5);
	}

	@Test
	void keptControlLeavesKeysAlone() {
		summon("minecraft:villager", 10, 0);
		type("/transform");
		// Presses field_1913 by hand. With control kept, the tick must leave that key pressed,
		// press nothing of its own and show no message.
		client.field_1690.field_1913.method_23481(true);
		tick(1);
		assertTrue(client.field_1690.field_1913.method_1434());
		assertFalse(client.field_1690.field_1894.method_1434());
		assertTrue(client.field_1724.shown.isEmpty());
	}

	@Test
	void blockedKeysShowAFunQuoteAtMostOnceASecond() {
		transformWithoutControl();
		class_315 keys = client.field_1690;
		for (int i = 0; i < 40; i++) {
			// The key is pressed again before every tick and must read released after every tick.
			// Over 40 ticks at 20 ticks a second, the once-a-second limit allows exactly 2
			// messages.
			keys.field_1903.method_23481(true);
			tick(1);
			assertFalse(keys.field_1903.method_1434());
		}
		assertEquals(2, client.field_1724.shown.size());
	}

	@Test
	void autopilotTurnsAwayOnceWhenItRetreats() {
		class_1309 first = (class_1309) summon("minecraft:villager", 2, 0);
		transformWithoutControl();
		// Loops up to 200 ticks while method_5805 holds for the villager at x = 2.
		for (int i = 0; i < 200 && first.method_5805(); i++) tick(1);
		tick(1); // nothing left to hunt: the server's hunt starts over, the client's goes on
		summon("minecraft:villager", 10, 0);
		// The loop always runs once (i == 0). It then keeps ticking, up to 600 times, while
		// method_36454 stays within 1 of -90 toward the new villager at x = 10.
		for (int i = 0; i == 0 || i < 600 && Math.abs(client.field_1724.method_36454() + 90.0f) < 1.0f; i++) {
			client.field_1724.setPosition(0, 0, 0); // the player holds its ground, out of reach
			tick(1);
		}
		// In these 20 ticks the position is no longer reset. The value must stay within 1 of 90,
		// so the turn happens once and does not swing back.
		for (int i = 0; i < 20; i++) {
			assertEquals(90.0f, client.field_1724.method_36454() % 360.0f, 1.0f);
			tick(1);
		}
		// With no reset, the player must have moved below -1 on method_23317, away from the
		// villager on the positive side.
		assertTrue(client.field_1724.method_23317() < -1.0);
	}

	@Test
	void autopilotResetsAndLetsGoOfTheKeysWhenGivenControlOrUntransformed() {
		class_3222 alex = join("Alex");
		class_315 keys = client.field_1690;
		transformWithoutControl();
		// Alex has no client and hits the local player. The client's accessor must hold Alex's
		// UUID before any tick passes.
		alex.field_13987.onAttack(player.method_5628());
		assertEquals(alex.method_5667(), acc(client.field_1724).nurseryRhyme$getAutoTargetUuid());
		tick(1);
		assertTrue(keys.field_1894.method_1434() && keys.field_1867.method_1434());
		// Turning the rule on for one tick must release both keys the autopilot was holding.
		type("/gamerule KeepControlAfterTransforming true");
		tick(1);
		assertFalse(keys.field_1894.method_1434() || keys.field_1867.method_1434());
		type("/gamerule KeepControlAfterTransforming false");
		tick(1);
		// After the rule goes back off, /untransform must clear the client's target UUID and leave
		// both keys released.
		type("/untransform");
		tick(1);
		assertNull(acc(client.field_1724).nurseryRhyme$getAutoTargetUuid());
		assertFalse(keys.field_1894.method_1434() || keys.field_1867.method_1434());
	}

	@Test
	void rendersThePartygoerAndTheDisguiseOverTransformedPlayersOnly() {
		class_3222 alex = join("Alex");
		class_1297 partygoer = summon(PARTYGOER, 5, 0);
		type("/transform");
		List<class_4597.Draw> draws = client.render();
		// Draws refer to the client's copies of entities, so server entities are mapped through
		// onClient before comparing.
		List<class_4597.Draw> partygoerDraws = draws.stream().filter(d -> d.entity() == onClient(partygoer)).toList();
		assertEquals(1, partygoerDraws.size());
		assertEquals(ELRETOR, partygoerDraws.getFirst().texture());
		assertArrayEquals(new float[] {1.1f, 1.3f, 1.0f}, partygoerDraws.getFirst().scale(), 1e-6f);
		assertEquals(0.6f, partygoerDraws.getFirst().shadow(), 1e-6f);
		// The transformed local player gets one ELRETOR draw. Alex is not transformed: he is still
		// drawn once, but never with that texture.
		assertEquals(1, draws.stream().filter(d -> d.entity() == client.field_1724 && d.texture().equals(ELRETOR)).count());
		assertEquals(0, draws.stream().filter(d -> d.entity() == onClient(alex) && d.texture().equals(ELRETOR)).count());
		assertEquals(1, draws.stream().filter(d -> d.entity() == onClient(alex)).count());
	}
}
