/*
 * Sends the kirin projectile's two animation commands on the "kirin" controller: a one-shot start
 * and a looping bite. The commands are shared statics, and the caller decides when to switch from
 * one to the other.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.KirinEntity;

public class KirinDispatcher {
    private final KirinEntity entity;
    public static final String CONTROLLER = "kirin";

    public KirinDispatcher(KirinEntity entity) {
        this.entity = entity;
    }

    private static final AzCommand START =
            AzCommand.create(CONTROLLER, "start", AzPlayBehaviors.PLAY_ONCE);
    /**
     * The bite clip loops, unlike start, which plays once.
     */
    private static final AzCommand BITE =
            AzCommand.create(CONTROLLER, "bite", AzPlayBehaviors.LOOP);


    public void start() {
        START.sendForEntity(entity);
    }

    public void bite(){BITE.sendForEntity(entity);}
}
