/*
 * Plays divine flame animations on the "arrow" controller. idle runs once and none loops. Since
 * both share one controller, each command replaces the other, and every instance sends them for
 * its own entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.DivineFlameEntity;

public class DivineFlameDispatcher {
    public static final String CONTROLLER = "arrow";

    private static final AzCommand IDLE = AzCommand.create(CONTROLLER, "idle", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand NONE = AzCommand.create(CONTROLLER, "none", AzPlayBehaviors.LOOP);

    private final DivineFlameEntity entity;

    public DivineFlameDispatcher(DivineFlameEntity entity) {
        this.entity = entity;
    }
    public void idle() {
        IDLE.sendForEntity(entity);
    }
    public void none() {
        NONE.sendForEntity(entity);
    }
}
