/*
 * Sends the two animation commands of the fire phoenix flower projectile on the "fireball"
 * controller: a one-shot start and a looping idle. Callers choose the order, and nothing here
 * chains start into idle.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.FirePheonixFlowerJutsuEntity;

public class FirePheonixFlowerJutsuDispatcher {
    private final FirePheonixFlowerJutsuEntity entity;
    public static final String CONTROLLER = "fireball";

    public FirePheonixFlowerJutsuDispatcher(FirePheonixFlowerJutsuEntity entity) {
        this.entity = entity;
    }

    /**
     * PLAY_ONCE: the start clip runs a single time per call.
     */
    private static final AzCommand START =
            AzCommand.create(CONTROLLER, "start", AzPlayBehaviors.PLAY_ONCE);
    /**
     * LOOP: the idle clip repeats after it is sent.
     */
    private static final AzCommand IDLE =
            AzCommand.create(CONTROLLER, "idle", AzPlayBehaviors.LOOP);


    public void start() {
        START.sendForEntity(entity);
    }

    public void idle(){IDLE.sendForEntity(entity);}
}
