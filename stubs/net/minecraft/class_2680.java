// Stand-in for Minecraft's BlockState (class_2680).
package net.minecraft;

public record class_2680(String block) {
	public static final class_2680 STONE = new class_2680("stone");
}
