/*
 * Drives the shuriken's animations on the base controller. idle plays once, while thrown loops
 * until another command replaces it. Both commands are shared static instances bound to the entity
 * passed to the constructor.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.DemonWindShurikenEntity;

public class DemonWindShurikenDispatcher {
    public static final String BASE_CONTROLLER = "base_controller";

    private static final AzCommand IDLE_COMMAND = AzCommand.create(BASE_CONTROLLER, "idle", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand THROWN_COMMAND = AzCommand.create(BASE_CONTROLLER, "thrown", AzPlayBehaviors.LOOP);

    private final DemonWindShurikenEntity entity;

    public DemonWindShurikenDispatcher(DemonWindShurikenEntity entity) {
        this.entity = entity;
    }

    public void idle() {
        IDLE_COMMAND.sendForEntity(entity);
    }

    public void thrown() {
        THROWN_COMMAND.sendForEntity(entity);
    }
}
