// Stand-in for Minecraft's PlayerManager (class_3324): players joining and leaving, saved by name.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
	private final MinecraftServer server;
	private final Map<String, class_2487> saved = new HashMap<>();

	public class_3324(MinecraftServer server) { this.server = server; }

	public List<class_3222> method_14571() { return server.world.method_18456(); }

	/** A player joins, restored from its save if it played before; with a client, that client joins the world too. */
	public class_3222 join(String name, class_310 client) {
		class_3222 player = new class_3222(server.world, name);
		player.field_13987 = new class_3244(server, player, client);
		class_2487 nbt = saved.get(name);
		if (nbt != null) player.method_5651(nbt);
		server.world.spawn(player);
		if (client != null) client.joinWorld(player.field_13987);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
		return player;
	}

	public void leave(class_3222 player) {
		saved.put(player.method_5477().getString(), player.method_5647(new class_2487()));
		player.discard();
		if (player.field_13987.client != null) player.field_13987.client.disconnect();
	}
}
