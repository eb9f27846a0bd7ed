/*
 * Plays the looping idle animation on a karma spatial rift class entity through the "rift"
 * controller. The command is built once and shared, and each instance only holds its target
 * entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftClassEntity;

public class KarmaSpatialRiftClassDispatcher {
    private final KarmaSpatialRiftClassEntity entity;
    public static final String CONTROLLER = "rift";

    public KarmaSpatialRiftClassDispatcher(KarmaSpatialRiftClassEntity entity) {
        this.entity = entity;
    }


    /**
     * LOOP is the only play behavior this dispatcher sends.
     */
    private static final AzCommand IDLE =
            AzCommand.create(CONTROLLER, "idle", AzPlayBehaviors.LOOP);


    public void idle() {
        IDLE.sendForEntity(entity);
    }
}
