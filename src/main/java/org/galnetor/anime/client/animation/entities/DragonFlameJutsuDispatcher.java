/*
 * Plays the dragon flame's animations on the "fireball" controller. start runs once and idle
 * loops. Both are shared static commands sent for the entity held by each dispatcher instance.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.DragonFlameJutsuEntity;

public class DragonFlameJutsuDispatcher {
    public static final String CONTROLLER = "fireball";

    private static final AzCommand START = AzCommand.create(CONTROLLER, "start", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand IDLE = AzCommand.create(CONTROLLER, "idle", AzPlayBehaviors.LOOP);

    private final DragonFlameJutsuEntity entity;

    public DragonFlameJutsuDispatcher(DragonFlameJutsuEntity entity) {
        this.entity = entity;
    }

    public void start() {
        START.sendForEntity(entity);
    }

    public void idle() {
        IDLE.sendForEntity(entity);
    }
}
