/*
 * Plays the looping idle animation on a karma spatial rift through the "rift" controller that
 * KarmaSpatialRiftAnimator registers. The command is static and shared across instances.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftEntity;

public class KarmaSpatialRiftDispatcher {
    private final KarmaSpatialRiftEntity entity;
    public static final String CONTROLLER = "rift";

    public KarmaSpatialRiftDispatcher(KarmaSpatialRiftEntity entity) {
        this.entity = entity;
    }


    /**
     * The only command here; it repeats the idle clip.
     */
    private static final AzCommand IDLE =
            AzCommand.create(CONTROLLER, "idle", AzPlayBehaviors.LOOP);


    public void idle() {
        IDLE.sendForEntity(entity);
    }
}
