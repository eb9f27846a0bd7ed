/*
 * Maps a ninja guard's movement and attack states to AzureLib animation commands, all aimed at one
 * controller. Each state method sends a prebuilt static command for the wrapped entity. The attack
 * method also remembers the last attack index, so two calls in a row do not send the same hit
 * clip.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.NinjaGuardEntity;

public class NinjaGuardDispatcher {

    /**
     * Every command below targets this controller name, so it must match the controller that the
     * guard's animator registers, or no controller receives the commands.
     */
    private static final String CONTROLLER = "base_controller";

    private static final AzCommand IDLE = AzCommand.create(
            CONTROLLER,
            "animation.model.idle",
            AzPlayBehaviors.LOOP
    );

    /**
     * The run start and run end clips play once, while the idle and run loop clips repeat.
     */
    private static final AzCommand RUN_START = AzCommand.create(
            CONTROLLER,
            "animation.model.run_start",
            AzPlayBehaviors.PLAY_ONCE
    );

    private static final AzCommand RUN = AzCommand.create(
            CONTROLLER,
            "animation.model.run_loop",
            AzPlayBehaviors.LOOP
    );

    private static final AzCommand RUN_END = AzCommand.create(
            CONTROLLER,
            "animation.model.run_end",
            AzPlayBehaviors.PLAY_ONCE
    );

    private static final AzCommand ATTACK_1 = AzCommand.create(
            CONTROLLER,
            "animation.model.hit",
            AzPlayBehaviors.PLAY_ONCE
    );

    private static final AzCommand ATTACK_2 = AzCommand.create(
            CONTROLLER,
            "animation.model.hit2",
            AzPlayBehaviors.PLAY_ONCE
    );

    private static final AzCommand ATTACK_3 = AzCommand.create(
            CONTROLLER,
            "animation.model.hit3",
            AzPlayBehaviors.PLAY_ONCE
    );

    private static final AzCommand ATTACK_4 = AzCommand.create(
            CONTROLLER,
            "animation.model.hit4",
            AzPlayBehaviors.PLAY_ONCE
    );

    private static final AzCommand ATTACK_5 = AzCommand.create(
            CONTROLLER,
            "animation.model.hit5",
            AzPlayBehaviors.PLAY_ONCE
    );

    private static final AzCommand ATTACK_6 = AzCommand.create(
            CONTROLLER,
            "animation.model.hit6",
            AzPlayBehaviors.PLAY_ONCE
    );

    private static final AzCommand ATTACK_7 = AzCommand.create(
            CONTROLLER,
            "animation.model.hit7",
            AzPlayBehaviors.PLAY_ONCE
    );

    private final NinjaGuardEntity entity;
    /**
     * Index of the attack sent by the previous attack call. It starts at -1, which is outside the
     * 0 to 6 cases of the switch, so the first pick is never shifted.
     */
    private int lastAttack = -1;

    public NinjaGuardDispatcher(NinjaGuardEntity entity) {
        this.entity = entity;
    }

    public void idle() {
        IDLE.sendForEntity(entity);
    }

    public void run() {
        RUN.sendForEntity(entity);
    }

    public void runStart() {
        RUN_START.sendForEntity(entity);
    }

    public void runEnd() {
        RUN_END.sendForEntity(entity);
    }

    public void attack() {
        // Pick a random attack but avoid using the same one twice in a row
        int next = entity.m_217043_().m_188503_(7);
        // A repeat is moved to the next index, wrapping with % 7. For example, if the last attack
        // was 6 and 6 comes up again, next becomes (6 + 1) % 7 = 0 and ATTACK_1 is sent.
        if (next == lastAttack) {
            next = (next + 1) % 7;
        }
        // The shifted value is stored, so the next call compares against the clip that was
        // actually sent.
        lastAttack = next;
        // Only 0 through 6 have a case; any other value sends nothing but is still stored in
        // lastAttack.
        switch (next) {
            case 0 -> ATTACK_1.sendForEntity(entity);
            case 1 -> ATTACK_2.sendForEntity(entity);
            case 2 -> ATTACK_3.sendForEntity(entity);
            case 3 -> ATTACK_4.sendForEntity(entity);
            case 4 -> ATTACK_5.sendForEntity(entity);
            case 5 -> ATTACK_6.sendForEntity(entity);
            case 6 -> ATTACK_7.sendForEntity(entity);
        }
    }
}
