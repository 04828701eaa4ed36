// Stand-in for Minecraft's LivingEntity (class_1309): attributes, health, status effects, sounds.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
	private final Map<class_1320, class_1324> attributes = new HashMap<>();
	private final Map<class_1291, class_1293> effects = new HashMap<>();
	private float health;

	protected class_1309(class_1299<?> type, class_1937 world) {
		super(type, world);
		type.attributes.bases.forEach((attribute, base) -> attributes.put(attribute, new class_1324(base)));
		health = (float) getAttributeValue(class_5134.field_23716);
		method_18382();
	}

	public static class_5132.class_5133 createLivingAttributes() {
		return new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0).method_26868(class_5134.field_23719, 0.7)
				.method_26868(class_5134.field_47760, 1.0).method_26868(class_5134.field_47761, 0.6);
	}

	public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

	public double getAttributeValue(class_1320 attribute) {
		class_1324 instance = attributes.get(attribute);
		return instance == null ? 0.0 : instance.getValue();
	}

	@Override protected float getScale() { return (float) getAttributeValue(class_5134.field_47760); }

	public float getHealth() { return health; }
	@Override public boolean method_5805() { return super.method_5805() && health > 0; }

	public boolean method_6092(class_1293 effect) {
		// Replaces any effect of the same kind, whereas Minecraft merges it into the existing
		// effect and may refuse it.
		effects.put(effect.effect, effect);
		return true;
	}

	public boolean method_6016(class_1291 effect) { return effects.remove(effect) != null; }
	public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }
	public class_1293 getStatusEffect(class_1291 effect) { return effects.get(effect); }

	public void method_6005(double strength, double x, double z) {
		double length = Math.sqrt(x * x + z * z);
		if (length < 1.0e-5) return;
		// Ignores knockback resistance and leaves vertical velocity unchanged, unlike Minecraft.
		velocityX = velocityX / 2 - x / length * strength;
		velocityZ = velocityZ / 2 - z / length * strength;
	}

	public void method_6104(class_1268 hand) {}
	public boolean method_6121(class_3218 world, class_1297 target) { return false; }
	protected class_3414 method_6011(class_1282 source) { return class_3417.HURT; }
	protected class_3414 method_6002() { return class_3417.DEATH; }
	protected float method_6107() { return 1.0f; }

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		if (!method_5805()) return false;
		// No armor, invulnerability ticks or damage-type checks, unlike Minecraft.
		health = Math.max(0.0f, health - amount);
		if (health > 0) {
			method_5783(method_6011(source), method_6107(), 1.0f);
		} else {
			method_5783(method_6002(), method_6107(), 1.0f);
			method_6078(source);
		}
		return true;
	}

	public void method_6078(class_1282 source) {}

	@Override
	public void method_5773() {
		super.method_5773();
		// Effects only count down here, whereas Minecraft also applies each effect's per-tick
		// work.
		effects.values().removeIf(effect -> --effect.duration <= 0);
	}
}
