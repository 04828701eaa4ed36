// Stand-in for Minecraft's ServerWorld (class_3218).
package net.minecraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	public final MinecraftServer server;

	public class_3218(MinecraftServer server) {
		super(false);
		this.server = server;
	}

	@Override
	public List<class_3222> method_18456() {
		return entities.stream().filter(e -> e instanceof class_3222 && !e.removed).map(e -> (class_3222) e).toList();
	}

	public class_1297 method_66347(UUID uuid) {
		for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
		return null;
	}

	/** Adds the entity; clients in the world see it at once. */
	public void spawn(class_1297 entity) {
		// Minecraft's spawnEntity returns whether the entity was added and refuses a duplicate
		// UUID; here every call adds.
		entities.add(entity);
		for (class_3222 player : method_18456())
			if (player.field_13987.client != null && player.field_13987.client.field_1687 != null) player.field_13987.client.field_1687.tick();
	}

	public void tick() {
		for (class_1297 e : List.copyOf(entities)) if (!e.removed) e.method_5773();
		entities.removeIf(e -> e.removed);
	}
}
