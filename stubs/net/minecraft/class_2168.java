// Stand-in for Minecraft's ServerCommandSource (class_2168): a player or the console.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
	public final MinecraftServer server;
	public final class_3222 player;
	private final int level;

	public class_2168(MinecraftServer server, class_3222 player, int level) {
		this.server = server;
		this.player = player;
		this.level = level;
	}

	public class_3222 method_9207() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	public boolean method_9259(int level) { return this.level >= level; }
	/**
	 * broadcastToOps is ignored, whereas Minecraft also relays the feedback to other operators.
	 */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { send(feedback.get()); }

	public void send(class_2561 message) {
		if (player != null) player.method_7353(message, false);
		else System.out.println("[Server] " + message.getString());
	}
}
