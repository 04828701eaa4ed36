/*
 * Declares the four Partygoer payloads and the server side that sends and receives them.
 * registerCommon registers the codec of every payload for both directions and installs the single
 * server receiver, which turns a struggle pulse into a broken latch. The send helpers build S2C
 * payloads from server state, and PartygoerClientNetworking.init applies them on the client. All
 * four IDs share one namespace, so both sides must use these same constants.
 */
package elretor;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import elretor.entity.NurseryRhymePartygoerEntity;

/**
 * Server-side helpers and payloads for syncing Partygoer transformation state
 * and routing latch mashing input to the server for reliable server-logic.
 */
public final class PartygoerNetworking {
    private PartygoerNetworking() {}


    /**
     * The C2S type is registered before the receiver bound to its ID, and the three S2C
     * registrations are what the client receivers and the send helpers rely on.
     */
    public static void registerCommon() {
        PayloadTypeRegistry.playS2C().register(TransformedPayload.ID, TransformedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(LatchStateS2CPayload.ID, LatchStateS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RetaliateTargetS2CPayload.ID, RetaliateTargetS2CPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StruggleEscapeC2SPayload.ID, StruggleEscapeC2SPayload.CODEC);
        // Server: handle the client's "I pressed something" pulse while latched
        ServerPlayNetworking.registerGlobalReceiver(StruggleEscapeC2SPayload.ID, (payload, context) -> {
            // Handling moves to the server thread, so latch fields are not changed from the
            // network thread.
            context.server().execute(() -> {
                class_3222 sp = context.player();
                if (sp instanceof PartygoerInfectionAccessor acc) {
                    // A pulse outside a latch is ignored; because ticks are zeroed below, extra
                    // pulses after an escape do nothing either.
                    if (acc.nurseryRhyme$getLatchTicks() <= 0) return;
                    // Successful struggle: start escape grace, break latch, knockback attacker, message
                    acc.nurseryRhyme$setEscapedLatch(true);
                    acc.nurseryRhyme$setLatchTicks(0);
                    acc.nurseryRhyme$setLatchMashCount(0);
                    // Tearing free costs a little health
                    sp.method_64397(sp.method_51469(), sp.method_51469().method_48963().method_48830(), 1.0F);
                    // Resolve the attacker recorded when the latch started, else the closest Partygoer within 16 blocks
                    int attackerId = acc.nurseryRhyme$getLatchAttackerId();
                    NurseryRhymePartygoerEntity attacker = null;
                    double nearest = Double.MAX_VALUE;
                    // A match on the recorded id always wins and ends the loop, even if a nearer
                    // Partygoer was picked earlier; otherwise attacker holds the entity with the
                    // smallest method_5858 value. A recorded attacker outside the box falls back
                    // to the nearest one.
                    for (NurseryRhymePartygoerEntity e : sp.method_37908().method_8390(NurseryRhymePartygoerEntity.class, sp.method_5829().method_1014(16.0), ent -> true)) {
                        if (attackerId != 0 && e.method_5628() == attackerId) { attacker = e; break; }
                        double d = e.method_5858(sp);
                        if (d < nearest) { nearest = d; attacker = e; }
                    }
                    if (attacker != null) {
                        // Clear target/attack state and begin a run-away phase
                        attacker.method_5980(null);
                        attacker.setRetreatTicks(600); // ~30s run-away
                        // Apply knockback along the player-attacker axis
                        double dx = attacker.method_23317() - sp.method_23317();
                        double dz = attacker.method_23321() - sp.method_23321();
                        // Only x and z count; the floor avoids division by zero when both stand at
                        // the same x and z, giving a zero direction. Example: attacker 3 along x
                        // and 4 along z gives len 5 and passes -0.6, -0.8.
                        double len = Math.max(1.0e-4, Math.sqrt(dx*dx + dz*dz));
                        attacker.method_6005(0.6F, -dx/len, -dz/len);
                    }
                    // The clear sent next reaches only this player, and the client handler then
                    // zeroes its ticks, mash count and attacker id.
                    sp.method_7353(class_2561.method_43470("You tear free from the latch!"), true);
                    // Clear the client's latch state
                    ServerPlayNetworking.send(sp, new LatchStateS2CPayload(0, 0));
                }
            });
        });
    }

    /** Broadcast to everyone tracking subject (including subject) that 'transformed' changed. */
    public static void broadcastTransformed(class_3222 subject, boolean transformed) {
        // The setting is read at send time, so each payload carries the current value rather than
        // a per-player copy.
        boolean keepControl = subject.method_5682().method_3767().method_8355(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING);
        TransformedPayload payload = new TransformedPayload(subject.method_5628(), transformed, keepControl);
        // The subject gets its own send after this loop, so its client also learns the flag and
        // keep-control value.
        for (class_3222 watcher : PlayerLookup.tracking(subject)) {
            ServerPlayNetworking.send(watcher, payload);
        }
        ServerPlayNetworking.send(subject, payload);
    }

    /** Send to a single watcher about a subject's transformed flag. */
    public static void sendTransformedTo(class_3222 watcher, class_3222 subject, boolean transformed) {
        // Builds the same payload as broadcastTransformed but sends it to one watcher only.
        boolean keepControl = subject.method_5682().method_3767().method_8355(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING);
        TransformedPayload payload = new TransformedPayload(subject.method_5628(), transformed, keepControl);
        ServerPlayNetworking.send(watcher, payload);
    }

    /**
     * ticks 0 with attackerId 0 is the same clear the escape handler sends.
     */
    public static void sendLatchState(class_3222 player, int ticks, int attackerId) {
        ServerPlayNetworking.send(player, new LatchStateS2CPayload(ticks, attackerId));
    }

    /**
     * The client turns this id into a UUID only if it has that entity loaded.
     */
    public static void sendRetaliateTarget(class_3222 player, int attackerEntityId) {
        ServerPlayNetworking.send(player, new RetaliateTargetS2CPayload(attackerEntityId));
    }

    // S2C: attacker entity id to retaliate against
    public static final class RetaliateTargetS2CPayload implements class_8710 {
        public static final class_8710.class_9154<RetaliateTargetS2CPayload> ID = new class_8710.class_9154<>(
                class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "retaliate_target"));
        public static final class_9139<class_9129, RetaliateTargetS2CPayload> CODEC =
                class_9139.method_56434(
                        class_9135.field_48550,
                        p -> p.attackerEntityId,
                        RetaliateTargetS2CPayload::new
                );

        public final int attackerEntityId;
        public RetaliateTargetS2CPayload(int attackerEntityId) { this.attackerEntityId = attackerEntityId; }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
    // S2C latch time update (ticks left, attacker entity id)
    public static final class LatchStateS2CPayload implements class_8710 {
        public static final class_8710.class_9154<LatchStateS2CPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "latch_state"));
        /**
         * Fields are written and read in the listed order, ticks then attackerId, which must stay
         * in step with the constructor's parameters.
         */
        public static final class_9139<class_9129, LatchStateS2CPayload> CODEC =
                class_9139.method_56435(
                        class_9135.field_48550, p -> p.ticks,
                        class_9135.field_48550, p -> p.attackerId,
                        LatchStateS2CPayload::new
                );
        public final int ticks;
        public final int attackerId;
        public LatchStateS2CPayload(int ticks, int attackerId) { this.ticks = ticks; this.attackerId = attackerId; }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    // S2C: EntityId of transformed player; boolean transformed; boolean keeps control
    public static final class TransformedPayload implements class_8710 {
        public static final class_8710.class_9154<TransformedPayload> ID = new class_8710.class_9154<>(
                class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "transformed"));
        /**
         * Entity id as an int, then two booleans through hand-written codecs whose read and write
         * calls must stay paired. Reordering the getters without the constructor parameters would
         * swap transformed and keepControl on decode.
         */
        public static final class_9139<class_9129, TransformedPayload> CODEC =
                class_9139.method_56436(
                        class_9135.field_48550,
                        p -> p.entityId,
                        new class_9139<class_9129, Boolean>() {
                            @Override public Boolean decode(class_9129 buf) { return buf.readBoolean(); }
                            @Override public void encode(class_9129 buf, Boolean value) { buf.method_52964(value); }
                        },
                        p -> p.transformed,
                        new class_9139<class_9129, Boolean>() {
                            @Override public Boolean decode(class_9129 buf) { return buf.readBoolean(); }
                            @Override public void encode(class_9129 buf, Boolean value) { buf.method_52964(value); }
                        },
                        p -> p.keepControl,
                        TransformedPayload::new
                );

        public final int entityId;
        public final boolean transformed;
        public final boolean keepControl;

        public TransformedPayload(int entityId, boolean transformed, boolean keepControl) {
            this.entityId = entityId;
            this.transformed = transformed;
            this.keepControl = keepControl;
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    // C2S: client signals a struggle pulse while latched; server breaks the latch
    public static final class StruggleEscapeC2SPayload implements class_8710 {
        public static final class_8710.class_9154<StruggleEscapeC2SPayload> ID = new class_8710.class_9154<>(
                class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "struggle_escape"));
        /**
         * No bytes are carried: encode writes nothing and decode builds a fresh instance, so the
         * packet's arrival is the whole signal.
         */
        public static final class_9139<class_9129, StruggleEscapeC2SPayload> CODEC =
                new class_9139<class_9129, StruggleEscapeC2SPayload>() {
                    @Override
                    public StruggleEscapeC2SPayload decode(class_9129 buf) {
                        return new StruggleEscapeC2SPayload();
                    }
                    @Override
                    public void encode(class_9129 buf, StruggleEscapeC2SPayload value) {
                        // no payload
                    }
                };
        /**
         * Returning ID lets the networking layer route the payload to the receiver registered
         * under it.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
