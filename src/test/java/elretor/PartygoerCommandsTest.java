/*
 * Runs /transform and /untransform for the local player and for others, and checks both sides:
 * messages, the accessor flags on server and client, and the player's effect, attributes and box.
 * It also covers error cases and chat from a transformed player. Commands run at once through type
 * or server.commandManager.execute, so results are checked with no tick in between.
 */
package elretor;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** Job 2: /transform and /untransform; job 3: transformed players cannot chat. */
class PartygoerCommandsTest extends GameTest {
	@Test
	void transformAndUntransformSelf() {
		type("/transform");
		assertTrue(player.shown.contains("chat: Transformed Player into a Partygoer."));
		assertTrue(acc(player).nurseryRhyme$isTransformed());
		assertTrue(acc(client.field_1724).nurseryRhyme$isTransformed());
		assertTrue(PartygoerClientNetworking.LOCAL_KEEP_CONTROL);
		// 72000 ticks is one hour at 20 ticks a second.
		assertEquals(72000, player.getStatusEffect(class_1294.field_5905).duration);
		assertEquals(6.0, player.getAttributeValue(class_5134.field_23721), 1e-9);
		assertEquals(1.95 / 1.8, player.getAttributeValue(class_5134.field_47760), 1e-6);
		assertEquals(0.85, player.getAttributeValue(class_5134.field_47761), 1e-9);
		// The box height must be 1.95, which is 1.8 times the 1.95 / 1.8 value asserted for
		// field_47760.
		assertEquals(1.95, player.method_5829().maxY() - player.method_5829().minY(), 1e-6);

		type("/untransform");
		assertTrue(player.shown.contains("chat: Reverted Player to normal."));
		assertFalse(acc(player).nurseryRhyme$isTransformed());
		assertFalse(acc(client.field_1724).nurseryRhyme$isTransformed());
		assertFalse(player.method_6059(class_1294.field_5905));
		assertEquals(1.0, player.getAttributeValue(class_5134.field_23721), 1e-9);
		assertEquals(1.0, player.getAttributeValue(class_5134.field_47760), 1e-9);
		assertEquals(0.6, player.getAttributeValue(class_5134.field_47761), 1e-9);
	}

	@Test
	void transformTargetsIsSeenByOtherClients() {
		class_3222 alex = join("Alex");
		// Alex is latched first, so the transform must also reset his latch counter to 0.
		acc(alex).nurseryRhyme$startLatch();
		type("/transform Alex");
		assertTrue(player.shown.contains("chat: Transformed 1 player(s)."));
		assertTrue(acc(alex).nurseryRhyme$isTransformed());
		assertEquals(0, acc(alex).nurseryRhyme$getLatchTicks());
		assertTrue(acc(onClient(alex)).nurseryRhyme$isTransformed());
		type("/untransform @a");
		// @a counts 2 players, the local one and Alex, even though the local player was never
		// transformed in this test.
		assertTrue(player.shown.contains("chat: Reverted 2 player(s)."));
		assertFalse(acc(onClient(alex)).nurseryRhyme$isTransformed());
	}

	@Test
	void commandErrors() {
		class_3222 alex = join("Alex");
		// For Alex, transform with no target must give the unknown-or-incomplete reply and leave
		// him untransformed.
		server.commandManager.execute(alex.getCommandSource(), "transform");
		assertTrue(alex.shown.contains("chat: Unknown or incomplete command"));
		assertFalse(acc(alex).nurseryRhyme$isTransformed());

		type("/transform Nobody");
		assertTrue(player.shown.contains("chat: No player was found"));

		// From the server's own source, which has no player, both commands return 0.
		assertEquals(0, server.commandManager.execute(server.getCommandSource(), "transform"));
		assertEquals(0, server.commandManager.execute(server.getCommandSource(), "untransform"));
	}

	@Test
	void transformedPlayersCannotChat() {
		class_3222 alex = join("Alex");
		type("/transform");
		// The transformed player's chat becomes an action-bar message and never reaches Alex.
		// Alex's own chat, sent after he runs me, still reaches the local player.
		type("hello");
		assertTrue(player.shown.contains("action bar: You can no longer speak."));
		assertFalse(alex.shown.contains("chat: <Player> hello"));
		server.commandManager.execute(alex.getCommandSource(), "me");
		alex.field_13987.onChat("hi");
		assertTrue(player.shown.contains("chat: <Alex> hi"));
	}
}
