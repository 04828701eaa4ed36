// Stand-in for Minecraft's MinecraftClient (class_310): the client's world, local player, keys, ticks and frames.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

public class class_310 {
	private static class_310 instance;

	public class_638 field_1687;
	public class_746 field_1724;
	public final class_315 field_1690 = new class_315();
	public class_636 field_1761;
	/** The local player's connection to the server. */
	public class_3244 connection;
	private final Map<class_1299<?>, class_897<?, ?>> renderers = new HashMap<>();

	@SuppressWarnings({"unchecked", "rawtypes"})
	public class_310() {
		instance = this;
		class_5617.class_5618 context = new class_5617.class_5618();
		EntityRendererRegistry.factories().forEach((type, factory) -> renderers.put(type, factory.create(context)));
		renderers.put(class_1299.PLAYER, new class_1007(context));
		renderers.forEach((type, renderer) -> {
			if (renderer instanceof class_922<?, ?, ?> living)
				LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers((class_1299) type, living, feature -> ((class_922) living).addFeature(feature), context);
		});
	}

	public static class_310 method_1551() { return instance; }
	/**
	 * Runs the task at once on the calling thread, whereas Minecraft's client queues it for its
	 * own thread when called from another.
	 */
	public void execute(Runnable task) { task.run(); }

	public void joinWorld(class_3244 connection) {
		this.connection = connection;
		field_1761 = new class_636(this);
		field_1687 = new class_638(this);
	}

	public void disconnect() {
		field_1687 = null;
		field_1724 = null;
		field_1761 = null;
		connection = null;
	}

	public void tick() {
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (field_1687 != null) {
			field_1687.tick();
			moveLocalPlayer();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** Moves the local player by the held keys, and sends its position, rotation and sprinting to the server. */
	private void moveLocalPlayer() {
		class_746 player = field_1724;
		class_315 keys = field_1690;
		double forward = (keys.field_1894.method_1434() ? 1 : 0) - (keys.field_1881.method_1434() ? 1 : 0);
		double left = (keys.field_1913.method_1434() ? 1 : 0) - (keys.field_1849.method_1434() ? 1 : 0);
		// Sprinting needs only the sprint key and forward input, without Minecraft's hunger and
		// other checks.
		player.method_5728(keys.field_1867.method_1434() && forward > 0);
		double speed = player.getAttributeValue(class_5134.field_23719) * (player.method_5624() ? 1.3 : 1.0);
		double yaw = Math.toRadians(player.method_36454());
		double dx = (-Math.sin(yaw) * forward + Math.cos(yaw) * left) * speed;
		double dz = (Math.cos(yaw) * forward + Math.sin(yaw) * left) * speed;
		// No collision, gravity or momentum: the position jumps by the full speed each tick,
		// unlike Minecraft's player movement.
		player.setPosition(player.method_23317() + dx, player.method_23318(), player.method_23321() + dz);
		// Sent every tick, whereas Minecraft sends position only after movement or at intervals.
		connection.onMove(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455(), player.method_5624());
	}

	/** Renders a frame: each entity of the client world that has a renderer; returns what was drawn. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<class_4597.Draw> render() {
		List<class_4597.Draw> draws = new ArrayList<>();
		for (class_1297 entity : field_1687.entities()) {
			class_897 renderer = renderers.get(entity.getType());
			if (renderer == null) continue;
			class_10017 state = renderer.createRenderState();
			renderer.updateRenderState(entity, state);
			renderer.render(state, new class_4587(), new class_4597.Recorder(entity, renderer.field_4673, draws), 0xF000F0);
		}
		return draws;
	}
}
