/*
 * Starts the looping idle animation "rasendan_idle" for one thrown projectile on the
 * "deep_crimson_spril" controller. The command is static and shared, and each dispatcher only
 * holds its target entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.DeepCrimsonSprilThrown;

public class DeepCrimsonSprilDispatcher {
    public static final String CONTROLLER = "deep_crimson_spril";
    public static final String IDLE = "rasendan_idle";

    private static final AzCommand IDLE_COMMAND = AzCommand.create(CONTROLLER, IDLE, AzPlayBehaviors.LOOP);

    private final DeepCrimsonSprilThrown entity;

    public DeepCrimsonSprilDispatcher(DeepCrimsonSprilThrown entity) {
        this.entity = entity;
    }

    public void idle() {
        IDLE_COMMAND.sendForEntity(entity);
    }

}
