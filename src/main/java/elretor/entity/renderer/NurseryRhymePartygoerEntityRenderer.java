/*
 * Client-only renderer that keeps its parent's drawing but changes the entity's size and look: the
 * constructor multiplies an inherited field by 1.2, method_4042 adds a 1.1 by 1.3 transform after
 * the parent's own, and method_4163 always returns one fixed texture.
 */
package elretor.entity.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10086;
import net.minecraft.class_2960;
import net.minecraft.class_3886;
import net.minecraft.class_4587;
import net.minecraft.class_5617;

@Environment(EnvType.CLIENT)
public class NurseryRhymePartygoerEntityRenderer extends class_3886 {

	private static final class_2960 TEXTURE =
			class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "textures/entity/elretor.png");

	public NurseryRhymePartygoerEntityRenderer(class_5617.class_5618 context) {
		super(context);
		// This multiplies the value the parent constructor left, so it must come after super; for
		// example, 0.5 becomes 0.6.
		this.field_4673 *= 1.2f;
	}

	@Override
	protected void method_4042(class_10086 renderState, class_4587 matrixStack) {
		// The parent's transform runs first, so this scale combines with it rather than replacing
		// it.
		super.method_4042(renderState, matrixStack);
		// Scale: 1.1x wide, 1.3x tall
		matrixStack.method_22905(1.1f, 1.3f, 1.0f);
	}

	@Override
	public class_2960 method_4163(class_10086 renderState) {
		return TEXTURE;
	}
}
