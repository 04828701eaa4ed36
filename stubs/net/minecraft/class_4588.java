// Stand-in for Minecraft's VertexConsumer (class_4588): takes a model's vertices.
package net.minecraft;

public interface class_4588 {
	void draw(class_4587 matrices);
}
