// Stand-in for Minecraft's MeleeAttackGoal (class_1366): chases the target and hits it within reach.
package net.minecraft;

public class class_1366 extends class_1352 {
	private final class_1308 mob;
	private final double speed;
	private int cooldown;

	public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
		this.mob = mob;
		this.speed = speed;
	}

	@Override
	public boolean method_6264() {
		class_1309 target = mob.method_5968();
		return target != null && target.method_5805();
	}

	@Override public void start() { cooldown = 0; }

	@Override
	public void tick() {
		class_1309 target = mob.method_5968();
		if (target == null) return;
		mob.moveToward(target.method_23317(), target.method_23321(), speed);
		cooldown = Math.max(cooldown - 1, 0);
		// Minecraft tests reach with hitboxes; here it uses twice the width, squared, plus the
		// target's width.
		double reach = mob.dimensions.comp_2185() * 2.0;
		if (cooldown == 0 && mob.method_5858(target) <= reach * reach + target.dimensions.comp_2185()) {
			cooldown = 20;
			mob.method_6104(class_1268.field_5808);
			mob.method_6121((class_3218) mob.method_37908(), target);
		}
	}
}
