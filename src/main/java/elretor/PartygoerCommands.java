/*
 * Registers two commands, transform and untransform, that turn players into a Partygoer and back.
 * Each command acts either on the executing player or on a targets selector, and all four handlers
 * lead into applyTransform or clearTransform. Those two methods must stay in step: they share four
 * attribute modifier ids under one namespace, the flags set through PartygoerInfectionAccessor,
 * and a broadcast of the new state through PartygoerNetworking.
 */
package elretor;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/** Registers simple commands for testing transformations. */
public final class PartygoerCommands {
    private PartygoerCommands() {}

    /**
     * Call this once during mod start-up. The command trees are then added to whatever dispatcher
     * the registration event supplies each time it fires.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // Both trees have the same shape. A requires check with argument 2 guards the literal, the
        // bare literal acts on the executing player, and the optional targets argument is resolved
        // into a player collection before its handler runs.
        dispatcher.register(class_2170.method_9247("transform")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> transformSelf(ctx))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .executes(ctx -> transformTargets(ctx, class_2186.method_9312(ctx, "targets")))));

        dispatcher.register(class_2170.method_9247("untransform")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> untransformSelf(ctx))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .executes(ctx -> untransformTargets(ctx, class_2186.method_9312(ctx, "targets")))));
    }

    /**
     * Returns 0 and changes nothing if resolving the executing player throws. Otherwise it
     * transforms that player, sends feedback naming them, and returns 1.
     */
    private static int transformSelf(CommandContext<class_2168> ctx) {
        class_3222 player;
        try { player = ctx.getSource().method_9207(); } catch (Exception e) { return 0; }
        applyTransform(player);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Transformed " + player.method_5477().getString() + " into a Partygoer."), false);
        return 1;
    }

    /**
     * The command result equals the number of resolved players, so three matched players give 3.
     */
    private static int transformTargets(CommandContext<class_2168> ctx, Collection<class_3222> targets) {
        for (class_3222 p : targets) applyTransform(p);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Transformed " + targets.size() + " player(s)."), false);
        return targets.size();
    }

    /**
     * Mirrors transformSelf for reverting: it returns 0 when the executing player cannot be
     * resolved and 1 after a revert.
     */
    private static int untransformSelf(CommandContext<class_2168> ctx) {
        class_3222 player;
        try { player = ctx.getSource().method_9207(); } catch (Exception e) { return 0; }
        clearTransform(player);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Reverted " + player.method_5477().getString() + " to normal."), false);
        return 1;
    }

    private static int untransformTargets(CommandContext<class_2168> ctx, Collection<class_3222> targets) {
        for (class_3222 p : targets) clearTransform(p);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Reverted " + targets.size() + " player(s)."), false);
        return targets.size();
    }

    /**
     * Each modifier is looked up by its fixed id and either removed or skipped before anything is
     * added. Running transform twice therefore leaves one modifier per id, not two.
     */
    private static void applyTransform(class_3222 sp) {
        // Clear any infected state before transforming
        if (sp instanceof PartygoerInfectionAccessor acc) {
            acc.nurseryRhyme$setInfected(false);
            acc.nurseryRhyme$setInfectionTicks(0);
            acc.nurseryRhyme$setLatchTicks(0);
            acc.nurseryRhyme$setTransformed(true);
        }

        // Apply a one-hour ambient effect
        sp.method_6092(new class_1293(class_1294.field_5905, 20 * 60 * 60, 0, true, false));
        // Scale the player so our model matches its movement height.

        class_1324 scale = sp.method_5996(class_5134.field_47760);
        if (scale != null) {
            // The added value is the entity type's dimension value divided by 1.8, minus one. A
            // value of 2.7 gives 0.5, and a value of 1.8 gives 0.
            double desiredAdd = NurseryRhymePartygoer.NurseryRhymePartygoer_ENTITY.method_18386().comp_2186() / 1.8 - 1.0;
            class_2960 id = class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_scale");
            class_1322 existing = scale.method_6199(id);
            if (existing != null) {
                scale.method_6200(id);
            }
            scale.method_26835(new class_1322(id, desiredAdd, class_1322.class_1323.field_6331));
            sp.method_18382();
        }

        // Increase step height while transformed and set attack damage to 6.0
        class_1324 step = sp.method_5996(class_5134.field_47761);
        if (step != null) {
            class_2960 stepId = class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_step");
            class_1322 existingStep = step.method_6199(stepId);
            // Unlike the scale and attack modifiers, the step modifier is kept rather than
            // replaced when it is already present, because its 0.25 amount never changes.
            if (existingStep == null) {
                step.method_26835(new class_1322(stepId, 0.25, class_1322.class_1323.field_6328));
            }
        }
        class_1324 attack = sp.method_5996(class_5134.field_23721);
        if (attack != null) {
            double partygoerAttack = 6.0;
            class_2960 idA = class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_attack");
            class_1322 existingA = attack.method_6199(idA);
            if (existingA != null) attack.method_6200(idA);
            // The amount is the gap between 6.0 and the value from method_6201, so a reading of
            // 1.0 gives 5.0. The old modifier was removed first, so this one is the only modifier
            // under idA.
            double add = partygoerAttack - attack.method_6201();
            attack.method_26835(new class_1322(idA, add, class_1322.class_1323.field_6328));
        }
        class_1324 move = sp.method_5996(class_5134.field_23719);
        // This only removes a leftover speed modifier under idM. No speed modifier is added here.
        if (move != null) {
            class_2960 idM = class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_speed");
            class_1322 existingM = move.method_6199(idM);
            if (existingM != null) move.method_6200(idM);
        }
        // Clients are told of the transformed state before the optional resync below. A null
        // server skips only that resync, not this broadcast.
        PartygoerNetworking.broadcastTransformed(sp, true);

        var server = sp.method_5682();
        if (server != null) {
            // When this rule reads true, the player's position is left alone.
            boolean keep = server.method_3767().method_8355(NurseryRhymePartygoer.KEEP_CONTROL_AFTER_TRANSFORMING);
            if (!keep) {
                // Resync the client by teleporting the player to its current position and rotation.
                sp.field_13987.method_14363(sp.method_23317(), sp.method_23318(), sp.method_23321(), sp.method_36454(), sp.method_36455());
            }
        }
    }

    /**
     * Undoes applyTransform by removing modifiers under the same four ids, so an id changed in one
     * method must be changed in the other. It also drops three status effects, including the one
     * applyTransform grants. Every removal is guarded, so reverting a player who was never
     * transformed still succeeds.
     */
    private static void clearTransform(class_3222 sp) {
        sp.method_6016(class_1294.field_5905);
        sp.method_6016(class_1294.field_5904);
        sp.method_6016(class_1294.field_5909);
        // Remove scale modifier
        class_1324 scale = sp.method_5996(class_5134.field_47760);
        if (scale != null) {
            class_2960 id = class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_scale");
            class_1322 existing = scale.method_6199(id);
            if (existing != null) {
                scale.method_6200(id);
            }
            // This runs even when no scale modifier was found.
            sp.method_18382();
        }

        // Remove step height modifier
        class_1324 step = sp.method_5996(class_5134.field_47761);
        if (step != null) {
            class_2960 stepId = class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_step");
            class_1322 existingStep = step.method_6199(stepId);
            if (existingStep != null) step.method_6200(stepId);
        }
        class_1324 attack = sp.method_5996(class_5134.field_23721);
        if (attack != null) {
            class_2960 idA = class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_attack");
            class_1322 existingA = attack.method_6199(idA);
            if (existingA != null) attack.method_6200(idA);
        }
        class_1324 move = sp.method_5996(class_5134.field_23719);
        if (move != null) {
            class_2960 idM = class_2960.method_60655("nursery-rhyme-partygoer-k6ii3fjs", "partygoer_transform_speed");
            class_1322 existingM = move.method_6199(idM);
            if (existingM != null) move.method_6200(idM);
        }
        if (sp instanceof PartygoerInfectionAccessor acc) {
            acc.nurseryRhyme$setTransformed(false);
            // Ensure not infected when reverted
            acc.nurseryRhyme$setInfected(false);
            acc.nurseryRhyme$setInfectionTicks(0);
            acc.nurseryRhyme$setLatchTicks(0);
        }
        // The false broadcast is sent only after the accessor flags are reset, matching the true
        // broadcast at the end of applyTransform.
        PartygoerNetworking.broadcastTransformed(sp, false);
    }
}
