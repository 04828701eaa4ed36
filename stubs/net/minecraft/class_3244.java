// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): what a player's client sends, and teleports.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
	public final MinecraftServer server;
	public final class_3222 field_14140;
	/** The player's client, or null for a player without one. */
	public final class_310 client;

	public class_3244(MinecraftServer server, class_3222 player, class_310 client) {
		this.server = server;
		this.field_14140 = player;
		this.client = client;
	}

	/**
	 * Here the teleport moves the server player and the client's player at once, while Minecraft
	 * sends the client a position packet and waits for it to confirm.
	 */
	public void method_14363(double x, double y, double z, float yaw, float pitch) {
		field_14140.method_5808(x, y, z, yaw, pitch);
		if (client != null && client.field_1724 != null) client.field_1724.method_5808(x, y, z, yaw, pitch);
	}

	public void onCommand(String command) { server.commandManager.execute(field_14140.getCommandSource(), command); }

	public void onChat(String text) {
		if (!ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(class_2561.method_43470(text), field_14140, null)) return;
		class_2561 line = class_2561.method_43470("<" + field_14140.method_5477().getString() + "> " + text);
		for (class_3222 player : server.method_3760().method_14571()) player.method_7353(line, false);
	}

	public void onAttack(int entityId) {
		class_1297 target = server.world.method_8469(entityId);
		if (target == null) return;
		if (AttackEntityCallback.EVENT.invoker().interact(field_14140, server.world, class_1268.field_5808, target, null) != class_1269.field_5814) field_14140.method_7324(target);
	}

	public void onMove(double x, double y, double z, float yaw, float pitch, boolean sprinting) {
		field_14140.move(x - field_14140.method_23317(), z - field_14140.method_23321());
		field_14140.method_5808(x, y, z, yaw, pitch);
		field_14140.method_5728(sprinting);
	}
}
