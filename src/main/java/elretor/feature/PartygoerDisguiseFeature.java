/*
 * Draws the player model a second time with a fixed partygoer texture, only for players whose
 * accessor reports them transformed. The entity is looked up in the client world by the id carried
 * in the render state, and drawing happens inside a matrix push/pop pair.
 */
package elretor.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;

import elretor.PartygoerInfectionAccessor;

/**
 * Renders the partygoer texture over players that have been transformed.
 */
@Environment(EnvType.CLIENT)
public class PartygoerDisguiseFeature
        extends class_3887<class_10055, class_591> {

    private static final class_2960 PARTYGOER_TEXTURE =
        class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "textures/entity/elretor.png");

    public PartygoerDisguiseFeature(
            class_3883<class_10055, class_591> context) {
        super(context);
    }

    @Override
    public void method_4199(
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            class_10055 renderState,
            float limbAngle,
            float limbDistance) {
        // With no client world loaded the entity is null, and the instanceof check below returns
        // early.
        class_1297 entity = class_310.method_1551().field_1687 != null 
            ? class_310.method_1551().field_1687.method_8469(renderState.field_53528) : null;
        if (!(entity instanceof class_742 player)) return;
        if (!(player instanceof PartygoerInfectionAccessor acc) || !acc.nurseryRhyme$isTransformed()) return;

        matrices.method_22903();
        try {
            class_591 model = method_17165();
            // The model is refreshed from this frame's render state before drawing, so the overlay
            // follows the same state as the base player model.
            model.method_62110(renderState);

            class_4588 vertexConsumer =
                vertexConsumers.getBuffer(class_1921.method_23578(PARTYGOER_TEXTURE));

            model.method_60879(
                matrices, vertexConsumer, light,
                class_4608.field_21444);

        } finally {
            // The pop sits in finally so the matrix stack stays balanced even if drawing throws.
            matrices.method_22909();
        }
    }
}
