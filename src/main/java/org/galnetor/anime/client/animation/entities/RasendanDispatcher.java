/*
 * Loops the "rasendan_idle" animation for one projectile on the "rasendan" controller.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.RasendanEntity;

public class RasendanDispatcher {

    /**
     * Public because RasendanAnimator registers its controller under this name, so changing it
     * renames both sides at once.
     */
    public static final String CONTROLLER = "rasendan";
    /**
     * Public animation name, which IDLE_COMMAND is built from once when the class loads.
     */
    public static final String IDLE = "rasendan_idle";

    private static final AzCommand IDLE_COMMAND =
            AzCommand.create(CONTROLLER, IDLE, AzPlayBehaviors.LOOP);

    private final RasendanEntity entity;

    public RasendanDispatcher(RasendanEntity entity) {
        this.entity = entity;
    }

    public void idle() {
        IDLE_COMMAND.sendForEntity(entity);
    }
}
