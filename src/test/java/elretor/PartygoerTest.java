/*
 * Checks the Partygoer's registration and how it behaves in play. registered reads the registries,
 * the spawn egg, the class_7706.field_40205 entries and the first spawn entry recorded by the
 * BiomeModifications stub. The other tests summon a Partygoer through partygoer and tick the
 * world, watching its target, retreat counter, status effects and the sounds the server world
 * records. sounds filters server.world.sounds by entity and sound, so a test can count sounds of
 * one kind.
 */
package elretor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import elretor.entity.NurseryRhymePartygoerEntity;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1826;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_4048;
import net.minecraft.class_5134;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** Jobs 6, 7 and 8: the Partygoer is registered, hunts, latches on, retreats, and sounds like itself. */
class PartygoerTest extends GameTest {
	/**
	 * GameTest.summon returns the newest server entity, so the cast applies to the Partygoer just
	 * placed at (x, 0, z).
	 */
	NurseryRhymePartygoerEntity partygoer(double x, double z) { return (NurseryRhymePartygoerEntity) summon(PARTYGOER, x, z); }

	List<class_1937.Sound> sounds(class_1297 entity, class_3414 sound) {
		return server.world.sounds.stream().filter(s -> s.entity() == entity && s.sound() == sound).toList();
	}

	@Test
	void registered() {
		class_1299<?> type = NurseryRhymePartygoer.NurseryRhymePartygoer_ENTITY;
		assertSame(type, class_7923.field_41177.get(class_2960.parse(PARTYGOER)));
		assertEquals(class_1311.field_6294, type.spawnGroup);
		assertEquals(new class_4048(0.6f, 1.95f), type.method_18386());
		class_1826 egg = (class_1826) class_7923.field_41178.get(class_2960.parse(PARTYGOER + "_spawn_egg"));
		assertSame(type, egg.type);
		assertTrue(class_7706.entries(class_7706.field_40205).contains(egg));
		BiomeModifications.Spawn spawn = BiomeModifications.SPAWNS.getFirst();
		// The first recorded spawn has weight 10 and a group size from 1 to 6. The stub's
		// overworld selector matches only the string overworld.
		assertEquals(List.of(type, class_1311.field_6294, 10, 1, 6), List.of(spawn.type(), spawn.group(), spawn.weight(), spawn.minGroupSize(), spawn.maxGroupSize()));
		assertTrue(spawn.biomes().test("overworld"));
		assertFalse(spawn.biomes().test("the_nether"));

		NurseryRhymePartygoerEntity partygoer = partygoer(5, 2);
		// The summon position carries through unchanged: 5 and 2.
		assertEquals(List.of(5.0, 2.0), List.of(partygoer.method_23317(), partygoer.method_23321()));
		assertEquals(35.0f, partygoer.getHealth());
		assertEquals(0.28, partygoer.getAttributeValue(class_5134.field_23719), 1e-9);
		assertEquals(6.0, partygoer.getAttributeValue(class_5134.field_23721), 1e-9);
		assertEquals(24.0, partygoer.getAttributeValue(class_5134.field_23717), 1e-9);
	}

	@Test
	void huntsLatchesOnAndRetreats() {
		class_3222 alex = join("Alex");
		type("/transform Alex");
		// Alex is transformed and moved by method_14363 before the Partygoer appears at x = 8. The
		// assertions below require it to latch onto the local player and leave Alex unharmed.
		alex.field_13987.method_14363(-6, 0, 0, 0, 0);
		NurseryRhymePartygoerEntity partygoer = partygoer(8, 0);
		// Waits up to 100 ticks for the latch. The hit that starts it takes 6 health (20 to 14);
		// the Partygoer then drops its target and gets 600 retreat ticks.
		for (int i = 0; i < 100 && acc(player).nurseryRhyme$getLatchTicks() == 0; i++) tick(1);
		assertEquals(1, partygoer.getStatusEffect(class_1294.field_5904).amplifier);
		assertEquals(14.0f, player.getHealth());
		assertEquals(200, acc(player).nurseryRhyme$getLatchTicks());
		assertTrue(acc(client.field_1724).nurseryRhyme$getLatchTicks() > 0);
		assertEquals(partygoer.method_5628(), acc(client.field_1724).nurseryRhyme$getLatchAttackerId());
		assertTrue(player.shown.contains("action bar: A Partygoer latches onto you! Break free!"));
		assertNull(partygoer.method_5968());
		assertEquals(600, partygoer.getRetreatTicks());
		// All of its field_14621 sounds play at volume 0.3, and it plays no STEP sound.
		assertFalse(sounds(partygoer, class_3417.field_14621).isEmpty());
		assertTrue(sounds(partygoer, class_3417.field_14621).stream().allMatch(s -> s.volume() == 0.3f));
		assertTrue(sounds(partygoer, class_3417.STEP).isEmpty());

		// 100 ticks later the retreat counter reads 500, one less per tick, and it has not turned
		// to Alex in the meantime.
		tick(100);
		assertNull(partygoer.method_5968());
		assertEquals(500, partygoer.getRetreatTicks());
		assertEquals(20.0f, alex.getHealth());
		assertEquals(0, acc(alex).nurseryRhyme$getLatchTicks());
	}

	@Test
	void neverHitsATransformedPlayer() {
		// Two ticks let it pick the local player as target. After /transform, one tick makes it
		// drop the target without harming the player, with 100 retreat ticks instead of the 600
		// that follow a latch.
		NurseryRhymePartygoerEntity partygoer = partygoer(2, 0);
		tick(2);
		assertSame(player, partygoer.method_5968());
		type("/transform");
		tick(1);
		assertEquals(20.0f, player.getHealth());
		assertNull(partygoer.method_5968());
		assertEquals(100, partygoer.getRetreatTicks());
	}

	@Test
	void huntsHumanoidsWhenNoPlayerIsLeft() {
		type("/transform");
		// The only player is transformed. Within 40 ticks the Partygoer must hurt the villager and
		// not the player, and it sets no retreat.
		class_1309 villager = (class_1309) summon("minecraft:villager", 6, 0);
		NurseryRhymePartygoerEntity partygoer = partygoer(0, 4);
		tick(40);
		assertTrue(villager.getHealth() < 20.0f);
		assertEquals(20.0f, player.getHealth());
		assertEquals(0, partygoer.getRetreatTicks());
	}

	@Test
	void givesUpAfter600TicksOfHunting() {
		// The client player is placed at y = 5, out of reach as in InfectionTest, so the hunt
		// cannot end in a latch.
		client.field_1724.setPosition(0, 5, 0);
		NurseryRhymePartygoerEntity partygoer = partygoer(4, 0);
		tick(300);
		assertSame(player, partygoer.method_5968());
		// After 605 ticks in all it has given up: it has no target and field_5909 is on it. A
		// retreat counter above 590 means it gave up fewer than 10 ticks before this check.
		tick(305);
		assertNull(partygoer.method_5968());
		assertTrue(partygoer.method_6059(class_1294.field_5909));
		assertTrue(partygoer.getRetreatTicks() > 590);
		// It still has no target 100 ticks into the retreat.
		tick(100);
		assertNull(partygoer.method_5968());
	}

	@Test
	void soundsAndHurtSpeed() {
		type("/transform");
		NurseryRhymePartygoerEntity partygoer = partygoer(2, 0);
		// 400 ticks beside a transformed player give time for its field_15174 sound to play.
		tick(400);
		assertFalse(sounds(partygoer, class_3417.field_15174).isEmpty());
		// One hit from the client through field_1761 plays field_15088 once at volume 0.8 and
		// gives the Partygoer an 80-tick effect at amplifier 2.
		client.field_1761.method_2918(client.field_1724, onClient(partygoer));
		assertEquals(List.of(0.8f), sounds(partygoer, class_3417.field_15088).stream().map(class_1937.Sound::volume).toList());
		assertEquals(2, partygoer.getStatusEffect(class_1294.field_5904).amplifier);
		assertEquals(80, partygoer.getStatusEffect(class_1294.field_5904).duration);
		// Five more hits make six in all at 6 each, 36 against 35 health. That plays one
		// field_14930 sound and removes the entity.
		for (int i = 0; i < 5; i++) client.field_1761.method_2918(client.field_1724, onClient(partygoer));
		assertEquals(1, sounds(partygoer, class_3417.field_14930).size());
		assertTrue(partygoer.removed);

		// Holding field_1894 for 20 ticks must make the transformed player play STEP sounds, which
		// the Partygoer never does.
		client.field_1690.field_1894.method_23481(true);
		tick(20);
		assertFalse(sounds(player, class_3417.STEP).isEmpty());
	}
}
