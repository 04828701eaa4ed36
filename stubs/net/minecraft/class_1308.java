// Stand-in for Minecraft's MobEntity (class_1308): goals, target, ambient sounds, melee hits.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
	public final class_1355 field_6201 = new class_1355();
	public final class_1355 field_6185 = new class_1355();
	protected int field_6194;
	private class_1309 target;
	private int ambientSoundChance;

	protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
		super(type, world);
		if (!world.field_9236) method_5959();
	}

	public static class_5132.class_5133 createMobAttributes() { return createLivingAttributes().method_26868(class_5134.field_23717, 16.0); }

	protected void method_5959() {}
	public class_1309 method_5968() { return target; }
	public void method_5980(class_1309 target) { this.target = target; }
	protected class_3414 method_5994() { return null; }
	public boolean method_17326() { return false; }
	protected boolean method_5972() { return false; }

	public void method_5966() {
		class_3414 sound = method_5994();
		if (sound != null) method_5783(sound, method_6107(), 1.0f);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (world.field_9236 || !method_5805()) return;
		// goals are re-chosen every other tick; running goals tick every tick
		field_6185.tick(age % 2 == 0);
		field_6201.tick(age % 2 == 0);
		if (world.field_9229.method_43048(1000) < ambientSoundChance++) {
			ambientSoundChance = -80;
			method_5966();
		}
	}

	@Override
	public boolean method_6121(class_3218 world, class_1297 target) {
		// Deals only the attack-damage attribute as mob-attack damage, whereas Minecraft's
		// tryAttack also adds knockback and enchantment effects.
		return target.method_64397(world, world.method_48963().mobAttack(this), (float) getAttributeValue(class_5134.field_23721));
	}

	/** Walks toward a point at speed x the movement speed attribute, facing it. */
	public void moveToward(double x, double z, double speed) {
		double dx = x - method_23317(), dz = z - method_23321();
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance < 1.0e-4) return;
		double step = Math.min(distance, speed * getAttributeValue(class_5134.field_23719));
		method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
		move(dx / distance * step, dz / distance * step);
	}

	@Override
	public void method_6078(class_1282 source) {
		super.method_6078(source);
		// The mob is discarded at once, whereas Minecraft keeps a dead mob for its death animation
		// before removing it.
		discard();
	}
}
