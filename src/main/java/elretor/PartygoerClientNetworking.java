/*
 * Applies three kinds of server-to-client updates on the client: a player's transformed flag with
 * its keep-control preference, the local player's latch countdown and attacker id, and the local
 * player's retaliation target. Each receiver defers its work through context.client().execute, so
 * state changes run on the client thread, and only players that also implement
 * PartygoerInfectionAccessor are touched.
 */
package elretor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_746;

/** Client-side handlers for Partygoer networking. */
@Environment(EnvType.CLIENT)
public final class PartygoerClientNetworking {
    /** Keep-control preference from the local player's last transformation update. */
    public static volatile boolean LOCAL_KEEP_CONTROL = true;

    private PartygoerClientNetworking() {}

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(PartygoerNetworking.TransformedPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                class_310 mc = class_310.method_1551();
                // The update may name any player, so the target is resolved by entity id; if
                // field_1687 is null or the id matches nothing, the update is dropped.
                class_1297 e = mc.field_1687 != null ? mc.field_1687.method_8469(payload.entityId) : null;
                if (e instanceof class_742 player && player instanceof PartygoerInfectionAccessor acc) {
                    acc.nurseryRhyme$setTransformed(payload.transformed);
                    // If this is for the local player, remember their keep-control preference.
                    if (mc.field_1724 != null && player.method_5628() == mc.field_1724.method_5628()) {
                        // Written on the client thread; it stays true until an update naming the
                        // local player arrives.
                        LOCAL_KEEP_CONTROL = payload.keepControl;
                    }
                }
            });
        });
        // Client: keep latch ticks + attacker id in sync.
        ClientPlayNetworking.registerGlobalReceiver(PartygoerNetworking.LatchStateS2CPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                class_310 mc = class_310.method_1551();
                class_746 local = mc.field_1724;
                if (local instanceof PartygoerInfectionAccessor acc) {
                    acc.nurseryRhyme$setLatchTicks(payload.ticks);
                    // Every latch update restarts the local mash counter, including the all-zero
                    // clear the server sends after an escape.
                    acc.nurseryRhyme$setLatchMashCount(0);
                    acc.nurseryRhyme$setLatchAttackerId(payload.attackerId);
                }
            });
        });

        // Client: set auto-target UUID for local player
        ClientPlayNetworking.registerGlobalReceiver(PartygoerNetworking.RetaliateTargetS2CPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                class_310 mc = class_310.method_1551();
                class_746 local = mc.field_1724;
                if (local instanceof PartygoerInfectionAccessor acc) {
                    class_1297 e = mc.field_1687 != null ? mc.field_1687.method_8469(payload.attackerEntityId) : null;
                    // If the attacker id is unknown on this client, the update is ignored and any
                    // earlier auto-target UUID is kept.
                    if (e != null) {
                        acc.nurseryRhyme$setAutoTargetUuid(e.method_5667());
                    }
                }
            });
        });
    }
}
