/*
 * Plays the single "idle" animation for a one punch arm entity, on the controller that
 * OnePunchArmAnimator registers under the same constant.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.OnePunchArmEntity;

public class OnePunchArmDispatcher {

    public static final String CONTROLLER = "idle";

    /**
     * HOLD_ON_LAST_FRAME keeps the clip's final pose after it ends instead of repeating it.
     */
    private static final AzCommand IDLE =
            AzCommand.create(
                    CONTROLLER,
                    "idle",
                    AzPlayBehaviors.HOLD_ON_LAST_FRAME
            );

    private final OnePunchArmEntity entity;

    public OnePunchArmDispatcher(OnePunchArmEntity entity) {
        this.entity = entity;
    }

    public void idle() {
        IDLE.sendForEntity(entity);
    }
}
