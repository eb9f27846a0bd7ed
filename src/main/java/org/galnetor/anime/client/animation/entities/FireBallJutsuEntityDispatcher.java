/*
 * Plays the looping idle animation on one fireball projectile. Each idle() call sends a shared,
 * prebuilt AzCommand that names the controller and the clip, aimed at the entity given to the
 * constructor.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;

/**
 * Sends animation commands to a {@link FireBallJutsuEntity}. Currently only the looping idle animation is provided.
 */
public class FireBallJutsuEntityDispatcher {

    private final FireBallJutsuEntity entity;
    public static final String BASE_CONTROLLER = "base_controller";
    public static final String IDLE = "idle";

    public FireBallJutsuEntityDispatcher(FireBallJutsuEntity entity) {
        this.entity = entity;
    }

    /**
     * Built once for the class and shared by every instance; only the target entity differs
     * between calls.
     */
    private static final AzCommand IDLE_COMMAND =
            AzCommand.create(BASE_CONTROLLER, IDLE, AzPlayBehaviors.LOOP);

    public void idle() {
        IDLE_COMMAND.sendForEntity(entity);
    }
}
