// Stand-in for Minecraft's StatusEffectInstance (class_1293).
package net.minecraft;

public class class_1293 {
	public final class_1291 effect;
	public int duration;
	public final int amplifier;

	/**
	 * Drops ambient and showParticles, which Minecraft keeps.
	 */
	public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}
}
