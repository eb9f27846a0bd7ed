/*
 * Maps each animation of the Momoshiki boss to a prebuilt AzCommand on the single
 * "base_controller" that MomoshikiAnimator registers. Idle, walk, run and both flight states loop;
 * attacks, abilities, evade and eating pills play once. The commands are static and shared by all
 * instances, and each public method sends its command for the boss held since construction, so
 * callers decide which state to show and when.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;

/**
 * Центральный диспетчер анимаций для босса.
 * Не содержит состояния, только AzCommand.
 */
public class MomoshikiDispatcher {

    /**
     * Public so MomoshikiAnimator registers its controller under the same name.
     */
    public static final String BASE_CONTROLLER = "base_controller";
    /**
     * The boss is set once in the constructor and is the target of every command.
     */
    private final MomoshikiOtsutsuki boss;

    public MomoshikiDispatcher(MomoshikiOtsutsuki boss) {
        this.boss = boss;
    }

    /**
     * The ground movement clips idle, walk and run all use LOOP.
     */
    private static final AzCommand IDLE =
            AzCommand.create(BASE_CONTROLLER, "idle", AzPlayBehaviors.LOOP);

    private static final AzCommand WALK =
            AzCommand.create(BASE_CONTROLLER, "walk", AzPlayBehaviors.LOOP);

    private static final AzCommand RUN =
            AzCommand.create(BASE_CONTROLLER, "run", AzPlayBehaviors.LOOP);

    /**
     * Flight and flight_idle are separate looping clips, so the caller picks between them.
     */
    private static final AzCommand FLIGHT =
            AzCommand.create(BASE_CONTROLLER, "flight", AzPlayBehaviors.LOOP);
    private static final AzCommand FLIGHT_IDLE =
            AzCommand.create(BASE_CONTROLLER, "flight_idle", AzPlayBehaviors.LOOP);

    /**
     * The punch_1 and punch_2 clips play once each time they are sent.
     */
    private static final AzCommand ATTACK_1 =
            AzCommand.create(BASE_CONTROLLER, "punch_1", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand ATTACK_2 =
            AzCommand.create(BASE_CONTROLLER, "punch_2", AzPlayBehaviors.PLAY_ONCE);

    /**
     * The clip key is spelled "black_recievers", and command names must match the animation file's
     * key rather than the method name.
     */
    private static final AzCommand BLACK_RECEIVERS =
            AzCommand.create(BASE_CONTROLLER, "black_recievers", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand COUNTER = AzCommand.create(BASE_CONTROLLER, "counter", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand FLYING_KICK = AzCommand.create(BASE_CONTROLLER, "flying_kick", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand EAT_PILLS = AzCommand.create(BASE_CONTROLLER, "eat_pills", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand GALE_WINDS = AzCommand.create(BASE_CONTROLLER, "gale_winds", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand DEEP_CRIMSON_SPIRAL = AzCommand.create(BASE_CONTROLLER, "black_recievers", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand EVADE = AzCommand.create(BASE_CONTROLLER, "evade", AzPlayBehaviors.PLAY_ONCE);

    // ====== Методы диспатчера ======
    public void idle() { this.IDLE.sendForEntity(this.boss); }
    /**
     * Each method sends one command and keeps no record of the current clip, so calling a method
     * again resends its command.
     */
    public void walk() { this.WALK.sendForEntity(this.boss); }
    public void run() { this.RUN.sendForEntity(this.boss); }
    public void flight() { this.FLIGHT.sendForEntity(this.boss); }
    public void flightIdle() { this.FLIGHT_IDLE.sendForEntity(this.boss); }
    public void attack1() { this.ATTACK_1.sendForEntity(this.boss); }
    public void attack2() { this.ATTACK_2.sendForEntity(this.boss); }
    public void blackReceivers() { this.BLACK_RECEIVERS.sendForEntity(this.boss); }
    public void counter() { this.COUNTER.sendForEntity(this.boss); }
    public void flyingKick() { this.FLYING_KICK.sendForEntity(this.boss); }
    public void eatPills() { this.EAT_PILLS.sendForEntity(this.boss); }
    public void galeWinds() { this.GALE_WINDS.sendForEntity(this.boss); }
    public void deepCrimsonSpiral() { this.DEEP_CRIMSON_SPIRAL.sendForEntity(this.boss); }
    public void evade() { this.EVADE.sendForEntity(this.boss); }
}
