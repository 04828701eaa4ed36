// Stand-in for Minecraft's LivingEntityRenderer (class_922): scale, model with its texture, then features.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, S extends class_10017, M extends class_583<? super S>> extends class_897<T, S> implements class_3883<S, M> {
	protected final M model;
	private final List<class_3887<S, M>> features = new ArrayList<>();

	protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
		super(context);
		this.model = model;
		this.field_4673 = shadowRadius;
	}

	@Override public M method_4038() { return model; }
	public void addFeature(class_3887<S, M> feature) { features.add(feature); }
	protected void method_4042(S state, class_4587 matrices) {}
	public abstract class_2960 method_4163(S state);

	/**
	 * Unlike the game's, applies no turn or flip and draws no name label, only the scale hook.
	 */
	@Override
	public void render(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();
		method_4042(state, matrices);
		model.method_62110(state);
		model.method_60879(matrices, vertexConsumers.getBuffer(class_1921.method_23578(method_4163(state))), light, class_4608.field_21444);
		// Limb values are always zero, unlike the game.
		for (class_3887<S, M> feature : features) feature.method_4199(matrices, vertexConsumers, light, state, 0, 0);
		matrices.method_22909();
	}
}
