/*
 * Triggers the binding snake's single animation, "trapped", which plays once on the base
 * controller for the entity given to the constructor.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.jutsu.BindingSnakeEntity;

public class BindingSnakeEntityDispatcher {
    public static final String BASE_CONTROLLER = "base_controller";

    /**
     * This constant is public so other code can refer to the animation name; here it also feeds
     * the shared command below.
     */
    public static final String TRAPPED = "trapped";

    private static final AzCommand TRAPPED_COMMAND = AzCommand.create(BASE_CONTROLLER, TRAPPED, AzPlayBehaviors.PLAY_ONCE);

    private final BindingSnakeEntity entity;

    public BindingSnakeEntityDispatcher(BindingSnakeEntity entity) {
        this.entity = entity;
    }

    public void trapped() {
        TRAPPED_COMMAND.sendForEntity(entity);
    }

}
