// Stand-in for Minecraft's ActiveTargetGoal (class_1400): targets the nearest T within the follow range.
package net.minecraft;

public class class_1400<T extends class_1309> extends class_1352 {
	private final class_1308 mob;
	private final Class<T> targetClass;
	private T found;

	/**
	 * checkVisibility is ignored, so targets behind walls count, unlike Minecraft.
	 */
	public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
		this.mob = mob;
		this.targetClass = targetClass;
	}

	private double range() { return mob.getAttributeValue(class_5134.field_23717); }

	@Override
	public boolean method_6264() {
		found = null;
		double best = range() * range();
		for (T entity : mob.method_37908().method_8390(targetClass, mob.method_5829().method_1014(range()), e -> e != mob && e.method_5805())) {
			double d = entity.method_5858(mob);
			if (d <= best) {
				best = d;
				found = entity;
			}
		}
		return found != null;
	}

	@Override
	public boolean method_6266() {
		class_1309 target = mob.method_5968();
		return target != null && target.method_5805() && target.method_5858(mob) <= range() * range();
	}

	@Override public void start() { mob.method_5980(found); }
	@Override public void stop() { mob.method_5980(null); }
}
