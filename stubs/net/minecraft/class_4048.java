// Stand-in for Minecraft's EntityDimensions (class_4048): width and height.
package net.minecraft;

public record class_4048(float comp_2185, float comp_2186) {
	public static class_4048 method_18385(float width, float height) { return new class_4048(width, height); }

	public class_4048 scaled(float scale) { return new class_4048(comp_2185 * scale, comp_2186 * scale); }
}
