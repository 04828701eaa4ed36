/*
 * Checks three things: the entity type is set, EntityRendererRegistry holds a factory keyed by it,
 * and PartygoerInfectionAccessor is present on the local server player, its client copy and a
 * joined player.
 */
package elretor;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import org.junit.jupiter.api.Test;

/** Job 1: both entrypoints run from fabric.mod.json and the mixins apply. */
class ModLoadTest extends GameTest {
	@Test
	void entrypointsRunAndPlayersCarryTheMixin() {
		assertNotNull(NurseryRhymePartygoer.NurseryRhymePartygoer_ENTITY);
		assertTrue(EntityRendererRegistry.factories().containsKey(NurseryRhymePartygoer.NurseryRhymePartygoer_ENTITY));
		assertInstanceOf(PartygoerInfectionAccessor.class, player);
		assertInstanceOf(PartygoerInfectionAccessor.class, client.field_1724);
		assertInstanceOf(PartygoerInfectionAccessor.class, join("Alex"));
	}
}
