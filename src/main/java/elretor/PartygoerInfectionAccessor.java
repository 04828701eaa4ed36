/*
 * Declares per-player state as getter and setter pairs: infection and transform flags, tick
 * counters, a latch mash count, the latching entity's id, a wander allowance and an auto-target
 * UUID. PartygoerCommands reaches it through an instanceof check on the player.
 */
package elretor;

import java.util.UUID;

public interface PartygoerInfectionAccessor {
    void nurseryRhyme$startLatch();
    boolean nurseryRhyme$isTransformed();
    void nurseryRhyme$setTransformed(boolean transformed);
    boolean nurseryRhyme$isInfected();
    int nurseryRhyme$getInfectionTicks();
    int nurseryRhyme$getLatchTicks();
    void nurseryRhyme$setInfected(boolean infected);
    void nurseryRhyme$setInfectionTicks(int ticks);
    void nurseryRhyme$setLatchTicks(int ticks);

    // Escape-from-latch mash state
    int nurseryRhyme$getLatchMashCount();
    void nurseryRhyme$setLatchMashCount(int count);

    /**
     * The latching entity is held as an int entity id, unlike the UUID used for auto-targeting.
     */
    int nurseryRhyme$getLatchAttackerId();
    void nurseryRhyme$setLatchAttackerId(int entityId);

    // Wander allowance ticks
    int nurseryRhyme$getWanderAllow();
    void nurseryRhyme$setWanderAllow(int ticks);

    // Whether the player has escaped a latch
    boolean nurseryRhyme$getEscapedLatch();
    void nurseryRhyme$setEscapedLatch(boolean escaped);

    // Auto-target tracking
    UUID nurseryRhyme$getAutoTargetUuid();
    void nurseryRhyme$setAutoTargetUuid(UUID uuid);
}
