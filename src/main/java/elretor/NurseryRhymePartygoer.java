/*
 * Registers the mod's server-side rules and content at startup: commands, packets, a chat gate and
 * an attack filter driven by each player's transformed and latch state, a gamerule, the partygoer
 * entity, its spawn egg, attributes, creative tab entry, overworld spawning, and a join hook.
 * Per-player state is read and written only through PartygoerInfectionAccessor, and the
 * KEEP_CONTROL_AFTER_TRANSFORMING rule decides how transformed players may attack. The entity type
 * must be registered before the spawn egg, because the egg's factory reads
 * NurseryRhymePartygoer_ENTITY at once.
 */
package elretor;

import java.util.UUID;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1564;
import net.minecraft.class_1581;
import net.minecraft.class_1604;
import net.minecraft.class_1632;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_1928;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3989;
import net.minecraft.class_4048;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import elretor.entity.NurseryRhymePartygoerEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NurseryRhymePartygoer implements ModInitializer {
	/**
	 * Used as the namespace for both registry ids below and as the logger name.
	 */
	public static final String MOD_ID = "nursery-rhyme-partygoer-k6ii3fjs";

	// Server Gamerule to toggle whether clients keep manual control after transforming.
	public static class_1928.class_4313<class_1928.class_4310> KEEP_CONTROL_AFTER_TRANSFORMING;

	//--Entities
	public static class_1299<NurseryRhymePartygoerEntity> NurseryRhymePartygoer_ENTITY;

	//--Items
	public static class_1792 NurseryRhymePartygoer_ENTITY_SPAWN_EGG;

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		//Handlers
		PartygoerCommands.register();

		//Packets
		PartygoerNetworking.registerCommon();

		// Block chat messages from transformed players (server-side enforcement)
		ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
			// The pattern fails for senders that are not accessors, so only transformed accessors
			// are refused; returning false stops the message.
			if (sender instanceof PartygoerInfectionAccessor acc && acc.nurseryRhyme$isTransformed()) {
				sender.method_7353(class_2561.method_43470("You can no longer speak."), true);
				return false;
			}
			return true;
		});

		// Damage / attack interception
		AttackEntityCallback.EVENT.register((player, world, hand, damagedEntity, hitResult) -> {
			// When world.field_9236 is set, the handler returns before reading or changing any
			// player state, so counting and filtering happen only when it is false.
			if (world.field_9236) return class_1269.field_5811;
			if (!(player instanceof PartygoerInfectionAccessor acc)) return class_1269.field_5811;
			// Defaults to true, so a player whose method_5682() is null is treated as if the rule
			// were on.
			boolean keep = true;
			if (player.method_5682() != null) {
				keep = player.method_5682().method_3767().method_8355(KEEP_CONTROL_AFTER_TRANSFORMING);
			}
			// This runs before the latch check, so a transformed player under a kept rule is never
			// counted as struggling. For example, transformed with keep true and latch ticks 5
			// returns field_5811 with no count change.
			if (acc.nurseryRhyme$isTransformed() && keep) return class_1269.field_5811;
			// Each refused attack raises the count by one: a count of 41 becomes 42 and shows
			// "Struggle: 42/100". Nothing in this handler acts when the count reaches 100.
			if (acc.nurseryRhyme$getLatchTicks() > 0) {
				// Each attack while latched counts as a struggle attempt and is cancelled.
				acc.nurseryRhyme$setLatchMashCount(acc.nurseryRhyme$getLatchMashCount() + 1);
				// Only class_3222 players see the message, but the count rises for any accessor.
				if (player instanceof class_3222 sp) {
					sp.method_7353(class_2561.method_43470("Struggle: " + acc.nurseryRhyme$getLatchMashCount() + "/100"), true);
				}
				return class_1269.field_5814;
			}
			// Reaching here while transformed already implies keep is false, since the kept case
			// returned above.
			if (acc.nurseryRhyme$isTransformed() && !keep) {
				// While transformed and manual control is disabled: restrict which entities can be attacked.
				// Do not allow attacking other transformed players.
				if (damagedEntity instanceof PartygoerInfectionAccessor targetAcc && targetAcc.nurseryRhyme$isTransformed()) {
					return class_1269.field_5814;
				}
				// If we have a remembered auto-attack target, always allow hitting it with clicks
				UUID remembered = acc.nurseryRhyme$getAutoTargetUuid();
				// A null UUID skips this shortcut and falls through to the type allow-list.
				if (remembered != null && remembered.equals(damagedEntity.method_5667())) return class_1269.field_5811;
				// Accept players and human-like mobs; reject everything else
				boolean allowed = false;
				// Besides class_1657, six listed mob classes are allowed; any other entity gets
				// field_5814.
				if (damagedEntity instanceof class_1657) {
					allowed = true;
				} else {
					if (damagedEntity instanceof class_1646) allowed = true;
					else if (damagedEntity instanceof class_3989) allowed = true;
					else if (damagedEntity instanceof class_1604) allowed = true;
					else if (damagedEntity instanceof class_1632) allowed = true;
					else if (damagedEntity instanceof class_1564) allowed = true;
					else if (damagedEntity instanceof class_1581) allowed = true;
				}
				return allowed ? class_1269.field_5811 : class_1269.field_5814;
			}
			// Players who are neither transformed nor latched attack without restriction.
			return class_1269.field_5811;
		});

		//Config

		// Register gamerule: default true
		KEEP_CONTROL_AFTER_TRANSFORMING = GameRuleRegistry.register(
				"KeepControlAfterTransforming",
				class_1928.class_5198.field_24094,
				GameRuleFactory.createBooleanRule(true, (server, rule) -> {
					// When gamerule changes: resend the transformed state of all currently transformed players,
					// and resync their position when control is no longer kept.
					server.execute(() -> {
						// Read inside server.execute, so the loop uses the rule value current when
						// the queued task runs.
						boolean keep = rule.method_20753();
						for (class_3222 other : server.method_3760().method_14571()) {
							if (other instanceof PartygoerInfectionAccessor sa && sa.nurseryRhyme$isTransformed()) {
								// Resent for every transformed player whatever the new value, so
								// clients pick up the change.
								PartygoerNetworking.broadcastTransformed(other, true);
								if (!keep) {
									// Only when control is no longer kept, the player's current
									// position and rotation are sent back through their
									// connection.
									other.field_13987.method_14363(other.method_23317(), other.method_23318(), other.method_23321(), other.method_36454(), other.method_36455());
								}
							}
						}
					});
				})
		);

		//Entities
		class_2960 NurseryRhymePartygoer_ENTITY_ID = class_2960.method_60655(MOD_ID, "elretor");
		// Built from the same id, so the key given to build matches the registered id.
		class_5321<class_1299<?>> NurseryRhymePartygoer_ENTITY_KEY = class_5321.method_29179(class_7924.field_41266, NurseryRhymePartygoer_ENTITY_ID);
		NurseryRhymePartygoer_ENTITY = class_2378.method_10230(class_7923.field_41177,
				NurseryRhymePartygoer_ENTITY_ID,
				FabricEntityTypeBuilder.create(class_1311.field_6294, NurseryRhymePartygoerEntity::new)
						.dimensions(class_4048.method_18385(0.6F, 1.95F))
						.build(NurseryRhymePartygoer_ENTITY_KEY)
		);

		//Items
		class_2960 NurseryRhymePartygoer_ENTITY_SPAWN_EGG_ID = class_2960.method_60655(MOD_ID, "elretor_spawn_egg");
		class_5321<class_1792> NurseryRhymePartygoer_ENTITY_SPAWN_EGG_KEY = class_5321.method_29179(class_7924.field_41197, NurseryRhymePartygoer_ENTITY_SPAWN_EGG_ID);
		// The factory runs inside register right away, so NurseryRhymePartygoer_ENTITY must
		// already be set here or the egg would hold null.
		NurseryRhymePartygoer_ENTITY_SPAWN_EGG = register(
				NurseryRhymePartygoer_ENTITY_SPAWN_EGG_KEY,
				settings -> new class_1826(NurseryRhymePartygoer_ENTITY, settings),
				new class_1792.class_1793().method_63686(NurseryRhymePartygoer_ENTITY_SPAWN_EGG_KEY).method_7889(64)
		);

		// Attributes are attached to the type registered above.
		FabricDefaultAttributeRegistry.register(NurseryRhymePartygoer_ENTITY, NurseryRhymePartygoerEntity.createNurseryRhymePartygoerAttributes());

		//Item Groups
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205).register(content -> {
			// Adds the egg to the class_7706.field_40205 group.
			content.method_45421(NurseryRhymePartygoer_ENTITY_SPAWN_EGG);
		});

		//Spawning
		BiomeModifications.addSpawn(
				BiomeSelectors.foundInOverworld(),
				class_1311.field_6294,
				NurseryRhymePartygoer_ENTITY,
				10,
				1,
				6
		);

		// On player join: notify the joining player about all currently transformed players
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			class_3222 joining = handler.field_14140;
			for (class_3222 other : server.method_3760().method_14571()) {
				// The joining player is skipped, and each transformed other player's state goes
				// only to the newcomer, not to everyone.
				if (other == joining) continue;
				if (!(other instanceof PartygoerInfectionAccessor sa)) continue;
				if (!sa.nurseryRhyme$isTransformed()) continue;
				// send the joining player the transformed state
				PartygoerNetworking.sendTransformedTo(joining, other, true);
			}
		});
	}

	/**
	 * Applies the key to the settings before the factory builds the item, registers it in
	 * class_7923.field_41178, and returns it with its own type.
	 */
	private static <T extends class_1792> T register(class_5321<class_1792> key, Function<class_1792.class_1793, T> factory, class_1792.class_1793 settings) {
		T item = factory.apply(settings.method_63686(key));
		class_2378.method_39197(class_7923.field_41178, key, item);
		return item;
	}
}
