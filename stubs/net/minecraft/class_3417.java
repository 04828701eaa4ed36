// Stand-in for Minecraft's SoundEvents (class_3417).
package net.minecraft;

public class class_3417 {
	/**
	 * These ids are the field names, not the sound ids Minecraft's sound events carry.
	 */
	public static final class_3414 field_14621 = of("field_14621");
	public static final class_3414 field_14930 = of("field_14930");
	public static final class_3414 field_15088 = of("field_15088");
	public static final class_3414 field_15174 = of("field_15174");
	public static final class_3414 STEP = of("block.stone.step");
	public static final class_3414 HURT = of("entity.generic.hurt");
	public static final class_3414 DEATH = of("entity.generic.death");

	private static class_3414 of(String id) { return new class_3414(class_2960.parse(id)); }
}
