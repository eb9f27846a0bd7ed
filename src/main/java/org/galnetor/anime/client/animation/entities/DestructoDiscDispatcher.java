/*
 * Loops the "idle" animation on the "disc" controller for the entity given at construction. The
 * command is created once and shared by all instances.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.DestructoDiscEntity;

public class DestructoDiscDispatcher {
    public static final String CONTROLLER = "disc";

    private static final AzCommand IDLE = AzCommand.create(CONTROLLER, "idle", AzPlayBehaviors.LOOP);

    private final DestructoDiscEntity entity;

    public DestructoDiscDispatcher(DestructoDiscEntity entity) {
        this.entity = entity;
    }

    public void idle() {
        IDLE.sendForEntity(entity);
    }
}
