// Stand-in for Minecraft's PlayerEntityRenderer (class_1007).
package net.minecraft;

public class class_1007 extends class_922<class_742, class_10055, class_591> {
	public class_1007(class_5617.class_5618 context) { super(context, new class_591(), 0.5f); }

	@Override public class_10055 createRenderState() { return new class_10055(); }
	@Override public void updateRenderState(class_742 player, class_10055 state) { state.field_53528 = player.method_5628(); }
	/**
	 * Always the wide default skin, unlike Minecraft, which uses each player's own skin.
	 */
	@Override public class_2960 method_4163(class_10055 state) { return class_2960.parse("textures/entity/player/wide/steve.png"); }
}
