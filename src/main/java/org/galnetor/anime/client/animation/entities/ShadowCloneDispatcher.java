/*
 * Sends movement and melee animations for one shadow clone. Idle, walk and run go to
 * "base_controller", and every melee command goes to "melee_controller"; these are the two
 * controllers that ShadowCloneAnimator registers. The commands are static and shared across
 * instances, and each public method sends exactly one of them for the wrapped entity. Because the
 * two groups target different controllers, a movement command and a melee command never compete
 * for the same controller.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;

public class ShadowCloneDispatcher {

    /**
     * ShadowCloneAnimator registers the controller under this constant, so renaming the string
     * here also renames the registered controller.
     */
    public static final String MOVEMENT_CONTROLLER = "base_controller";
    /**
     * Kept separate from the movement controller so melee clips run on their own controller
     * alongside idle, walk or run.
     */
    public static final String MELEE_CONTROLLER = "melee_controller";

    /**
     * Idle, walk and run all loop, and switching between them means sending a different one of the
     * three.
     */
    private static final AzCommand IDLE =
            AzCommand.create(MOVEMENT_CONTROLLER,
                    "animation.model.idle",
                    AzPlayBehaviors.LOOP);

    private static final AzCommand WALK =
            AzCommand.create(MOVEMENT_CONTROLLER,
                    "animation.model.walk",
                    AzPlayBehaviors.LOOP);

    private static final AzCommand RUN =
            AzCommand.create(MOVEMENT_CONTROLLER,
                    "animation.model.run_loop",
                    AzPlayBehaviors.LOOP);

    // ===== MELEE =====

    private static final AzCommand UZUMAKI_BARRAGE =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.uzumaki_barrage",
                    AzPlayBehaviors.LOOP);

    /**
     * This command and the uzumaki barrage above are the only melee commands set to LOOP. They
     * keep repeating rather than ending after one pass.
     */
    private static final AzCommand TWO_K_BARRAGE =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.2k_barrage",
                    AzPlayBehaviors.LOOP);

    /**
     * Every melee command from here down plays once.
     */
    private static final AzCommand BORUTO_STREAM =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.boruto_stream",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand GIANT_RASENGAN =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.giant_rasengan",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand RASENGAN =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.rasengan",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand RASENGAN_LEFT =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.rasengan_left",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand RASENGAN_SLAM =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.rasengan_slam",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand NARUTO_LEAP =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.naruto_leap",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand LEAP_RIGHT =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.leap_right",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand LEAP_LEFT =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.leap_left",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand LIGHTNING_TRIPLET =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.lightning_triplet",
                    AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand ATTACK =
            AzCommand.create(MELEE_CONTROLLER,
                    "animation.model.hit",
                    AzPlayBehaviors.PLAY_ONCE);

    private final ShadowCloneEntity entity;

    public ShadowCloneDispatcher(ShadowCloneEntity entity) {
        this.entity = entity;
    }

    /**
     * Nothing here checks what is currently playing, so calling the same method twice resends the
     * same command.
     */
    public void idle() { IDLE.sendForEntity(entity); }
    public void walk() { WALK.sendForEntity(entity); }
    public void run() { RUN.sendForEntity(entity); }

    /**
     * These are the melee senders: the two barrages loop, and every other one plays once.
     */
    public void uzumakiBarrage() { UZUMAKI_BARRAGE.sendForEntity(entity); }
    public void twoKBarrage() { TWO_K_BARRAGE.sendForEntity(entity); }
    public void borutoStream() { BORUTO_STREAM.sendForEntity(entity); }
    public void giantRasengan() { GIANT_RASENGAN.sendForEntity(entity); }
    public void rasengan() { RASENGAN.sendForEntity(entity); }
    public void rasenganLeft() { RASENGAN_LEFT.sendForEntity(entity); }
    public void rasenganSlam() { RASENGAN_SLAM.sendForEntity(entity); }
    public void narutoLeap() { NARUTO_LEAP.sendForEntity(entity); }
    public void leapRight() { LEAP_RIGHT.sendForEntity(entity); }
    public void leapLeft() { LEAP_LEFT.sendForEntity(entity); }
    public void lightningTriplet() { LIGHTNING_TRIPLET.sendForEntity(entity); }
    public void attack() { ATTACK.sendForEntity(entity); }
}
