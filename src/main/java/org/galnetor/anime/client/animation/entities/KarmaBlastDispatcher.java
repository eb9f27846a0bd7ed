/*
 * Sends three animation commands to a karma blast on the "karma" controller: a one-shot start, a
 * looping idle and a one-shot end. The commands are static and shared by all instances, and the
 * calling code decides when each phase begins.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;

public class KarmaBlastDispatcher {
    private final KarmaBlastEntity entity;
    public static final String CONTROLLER = "karma";

    public KarmaBlastDispatcher(KarmaBlastEntity entity) {
        this.entity = entity;
    }

    /**
     * start and end use PLAY_ONCE, while idle uses LOOP to repeat between them.
     */
    private static final AzCommand START =
            AzCommand.create(CONTROLLER, "start", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand IDLE =
            AzCommand.create(CONTROLLER, "idle", AzPlayBehaviors.LOOP);
    private static final AzCommand END =
            AzCommand.create(CONTROLLER, "end", AzPlayBehaviors.PLAY_ONCE);


    public void start() {
        START.sendForEntity(entity);
    }
    public void idle(){
        IDLE.sendForEntity(entity);
    }


    public void end(){
        END.sendForEntity(entity);
    }



}
