/*
 * Sends animation commands for one fang entity through the "run" controller. The run animation
 * loops, while both attack animations play once. The commands are built a single time and shared
 * by every dispatcher, and each instance only binds them to its own entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.BeastTrackingFangEntity;

public class BeastTrackingFangDispatcher {
    public static final String CONTROLLER = "run";

    /**
     * Both attack commands target the same controller as RUN, so sending one replaces whatever
     * that controller was playing.
     */
    private static final AzCommand RUN = AzCommand.create(CONTROLLER, "animation.model.run", AzPlayBehaviors.LOOP);
    private static final AzCommand ATTACKING = AzCommand.create(CONTROLLER, "animation.model.attacking", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand ATTACKING_2 = AzCommand.create(CONTROLLER, "animation.model.attacking2", AzPlayBehaviors.PLAY_ONCE);

    private final BeastTrackingFangEntity entity;

    public BeastTrackingFangDispatcher(BeastTrackingFangEntity entity) {
        this.entity = entity;
    }

    public void run() {
        RUN.sendForEntity(entity);
    }

    public void attacking() {
        ATTACKING.sendForEntity(entity);
    }

    public void attacking2() {
        ATTACKING_2.sendForEntity(entity);
    }
}
