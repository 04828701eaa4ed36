// Stand-in for Minecraft's WanderAroundFarGoal (class_1394): now and then walks to a random nearby point.
package net.minecraft;

public class class_1394 extends class_1352 {
	private final class_1308 mob;
	private final double speed;
	private double targetX, targetZ;

	public class_1394(class_1308 mob, double speed) {
		this.mob = mob;
		this.speed = speed;
	}

	@Override
	public boolean method_6264() {
		class_5819 random = mob.method_37908().field_9229;
		if (random.method_43048(120) != 0) return false;
		targetX = mob.method_23317() + random.method_43048(21) - 10;
		targetZ = mob.method_23321() + random.method_43048(21) - 10;
		return true;
	}

	@Override
	public boolean method_6266() {
		double dx = targetX - mob.method_23317(), dz = targetZ - mob.method_23321();
		return dx * dx + dz * dz > 0.01;
	}

	@Override public void tick() { mob.moveToward(targetX, targetZ, speed); }
}
