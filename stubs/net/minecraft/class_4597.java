// Stand-in for Minecraft's VertexConsumerProvider (class_4597); the game's records each draw.
package net.minecraft;

import java.util.List;

public interface class_4597 {
	class_4588 getBuffer(class_1921 layer);

	/** One model drawn: whose, with which texture, at which scale, with the renderer's shadow radius. */
	record Draw(class_1297 entity, class_2960 texture, float[] scale, float shadow) {}

	/** Fails, as the game does, for a texture missing from the resources. */
	record Recorder(class_1297 entity, float shadow, List<Draw> draws) implements class_4597 {
		@Override
		public class_4588 getBuffer(class_1921 layer) {
			class_2960 texture = layer.texture();
			if (ClassLoader.getSystemResource("assets/" + texture.namespace() + "/" + texture.path()) == null)
				throw new IllegalStateException("Missing texture: " + texture);
			return matrices -> draws.add(new Draw(entity, texture, matrices.peek(), shadow));
		}
	}
}
