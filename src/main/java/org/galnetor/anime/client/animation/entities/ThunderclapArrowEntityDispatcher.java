/*
 * Plays a one-shot "start" clip and a looping "thrown" clip for one thunderclap arrow, both on
 * "base_controller".
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.ThunderclapArrowEntity;

public class ThunderclapArrowEntityDispatcher {

    public static final String BASE_CONTROLLER = "base_controller";

    /**
     * These are bare names, without the "animation.model." prefix that several other dispatchers
     * use, and they must match the animation names in the arrow's animation file exactly.
     */
    public static final String START = "start";
    public static final String THROWN = "thrown";

    private static final AzCommand START_COMMAND =
            AzCommand.create(BASE_CONTROLLER, START, AzPlayBehaviors.PLAY_ONCE);

    /**
     * Loops, unlike the start clip, which plays once.
     */
    private static final AzCommand THROWN_COMMAND =
            AzCommand.create(BASE_CONTROLLER, THROWN, AzPlayBehaviors.LOOP);

    private final ThunderclapArrowEntity entity;

    public ThunderclapArrowEntityDispatcher(ThunderclapArrowEntity entity) {
        this.entity = entity;
    }

    public void start() {
        START_COMMAND.sendForEntity(entity);
    }

    public void thrown() {
        THROWN_COMMAND.sendForEntity(entity);
    }
}
