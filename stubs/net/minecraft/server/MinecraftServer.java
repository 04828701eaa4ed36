// Stand-in for Minecraft's integrated server: one world, its players, game rules and commands.
package net.minecraft.server;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
	public final class_3218 world = new class_3218(this);
	private final class_1928 gameRules = new class_1928();
	private final class_3324 playerManager = new class_3324(this);
	public final class_2170 commandManager = new class_2170(gameRules);

	public MinecraftServer() {
		CommandRegistrationCallback.EVENT.invoker().register(commandManager.dispatcher, null, null);
	}

	public class_1928 method_3767() { return gameRules; }
	public class_3324 method_3760() { return playerManager; }
	/**
	 * The task runs at once on the caller's thread; Minecraft's server queues tasks sent from
	 * other threads.
	 */
	public void execute(Runnable task) { task.run(); }
	public class_2168 getCommandSource() { return new class_2168(this, null, 4); }
	public void tick() { world.tick(); }
}
