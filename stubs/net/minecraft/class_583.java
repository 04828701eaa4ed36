// Stand-in for Minecraft's EntityModel (class_583).
package net.minecraft;

public class class_583<S extends class_10017> {
	/**
	 * Poses nothing, unlike the game.
	 */
	public void method_62110(S state) {}
	public void method_60879(class_4587 matrices, class_4588 vertexConsumer, int light, int overlay) { vertexConsumer.draw(matrices); }
}
