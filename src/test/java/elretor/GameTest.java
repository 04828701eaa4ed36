package elretor;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;

/** Starts a new game the way the start command does; the tests act as its players. */
abstract class GameTest {
	static final String PARTYGOER = "nursery-rhyme-partygoer-k6ii3fjs:elretor";

	class_310 client;
	MinecraftServer server;
	class_3222 player;

	@BeforeEach
	void startGame() throws Exception {
		// Every test starts a new game.
		client = Main.start();
		server = client.connection.server;
		player = client.connection.field_14140;
	}

	/** A console line from the local player: a command or chat. */
	void type(String line) {
		// A leading slash marks a command, passed on without the slash.
		if (line.startsWith("/")) client.connection.onCommand(line.substring(1));
		else client.connection.onChat(line);
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) Main.tick(client);
	}

	class_1297 summon(String id, double x, double z) {
		type("/summon " + id + " " + x + " 0 " + z);
		List<class_1297> entities = server.world.entities();
		// Takes the last entity, so the summon must append to the list.
		return entities.get(entities.size() - 1);
	}

	/** The local player hits the entity. */
	void attack(class_1297 target) { client.connection.onAttack(target.method_5628()); }

	/** A second player, without a client. */
	class_3222 join(String name) { return server.method_3760().join(name, null); }

	/** The local client's copy of a server entity. */
	class_1297 onClient(class_1297 entity) { return client.field_1687.method_8469(entity.method_5628()); }

	/**
	 * Throws ClassCastException on an entity the mixin did not reach.
	 */
	static PartygoerInfectionAccessor acc(Object entity) { return (PartygoerInfectionAccessor) entity; }
}
