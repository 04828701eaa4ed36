// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
	private static int nextId = 1;

	private final class_1299<?> type;
	protected final class_1937 world;
	private int id = nextId++;
	private UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private float yaw, pitch, headYaw, bodyYaw;
	private boolean sprinting;
	public boolean removed;
	protected class_4048 dimensions;
	public double velocityX, velocityZ;
	private double walked, nextStep = 1.0;
	public int age;

	public class_1297(class_1299<?> type, class_1937 world) {
		this.type = type;
		this.world = world;
		this.dimensions = type.method_18386();
	}

	public class_1299<?> getType() { return type; }
	public double method_23317() { return x; }
	public double method_23318() { return y; }
	public double method_23321() { return z; }
	public double method_23320() { return y + dimensions.comp_2186() * 0.85; }
	public float method_36454() { return yaw; }
	public float method_36455() { return pitch; }
	public void method_36456(float yaw) { this.yaw = yaw; }
	public void method_36457(float pitch) { this.pitch = pitch; }
	public float getHeadYaw() { return headYaw; }
	public void method_5847(float headYaw) { this.headYaw = headYaw; }
	public void method_5636(float bodyYaw) { this.bodyYaw = bodyYaw; }
	public class_1937 method_37908() { return world; }
	/**
	 * Gives the id's path, not the translated type name or custom name as in Minecraft.
	 */
	public class_2561 method_5477() { return class_2561.method_43470(type.id.path()); }
	public int method_5628() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID method_5667() { return uuid; }
	public void setUuid(UUID uuid) { this.uuid = uuid; }
	public MinecraftServer method_5682() { return world instanceof class_3218 server ? server.server : null; }
	public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
	public boolean method_5624() { return sprinting; }
	public boolean method_5805() { return !removed; }
	public void discard() { removed = true; }

	public void method_5783(class_3414 sound, float volume, float pitch) { world.playSound(this, sound, volume, pitch); }

	public class_2338 getBlockPos() { return class_2338.ofFloored(x, y, z); }
	public boolean method_5799() { return world.water.contains(getBlockPos()); }
	public boolean method_5869() { return world.water.contains(class_2338.ofFloored(x, method_23320(), z)); }

	public void setPosition(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void method_5808(double x, double y, double z, float yaw, float pitch) {
		setPosition(x, y, z);
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public class_238 method_5829() {
		double w = dimensions.comp_2185() / 2;
		return new class_238(x - w, y, z - w, x + w, y + dimensions.comp_2186(), z + w);
	}

	public double method_5858(class_1297 other) {
		double dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public void method_18382() { dimensions = type.method_18386().scaled(getScale()); }
	protected float getScale() { return 1.0f; }

	public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }

	/**
	 * Only ages the entity and lets velocity decay by 0.6 per tick, far less than Minecraft's
	 * entity tick.
	 */
	public void method_5773() {
		age++;
		if (velocityX != 0 || velocityZ != 0) {
			move(velocityX, velocityZ);
			velocityX = Math.abs(velocityX) < 0.003 ? 0 : velocityX * 0.6;
			velocityZ = Math.abs(velocityZ) < 0.003 ? 0 : velocityZ * 0.6;
		}
	}

	/** Walks on the ground; every block walked plays a step sound. */
	public void move(double dx, double dz) {
		// Moves straight, with no collision and no change of height, unlike Minecraft's movement.
		setPosition(x + dx, y, z + dz);
		walked += Math.sqrt(dx * dx + dz * dz);
		if (walked > nextStep) {
			nextStep = walked + 1.0;
			class_2338 below = class_2338.ofFloored(x, y - 0.2, z);
			method_5712(below, world.getBlockState(below));
		}
	}

	/**
	 * Always plays the one STEP sound and ignores the block state, whereas Minecraft takes the
	 * step sound from the block's sound group.
	 */
	protected void method_5712(class_2338 pos, class_2680 state) { method_5783(class_3417.STEP, 0.15f, 1.0f); }

	/**
	 * Writes only what subclasses add, whereas Minecraft also saves position, rotation and the
	 * UUID.
	 */
	public class_2487 method_5647(class_2487 nbt) {
		method_5652(nbt);
		return nbt;
	}

	public void method_5651(class_2487 nbt) { method_5749(nbt); }
	protected void method_5652(class_2487 nbt) {}
	protected void method_5749(class_2487 nbt) {}
}
