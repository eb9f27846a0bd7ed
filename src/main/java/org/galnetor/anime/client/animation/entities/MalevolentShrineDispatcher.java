/*
 * Sends two animation commands to a malevolent shrine entity on the controller named "start": a
 * looping shot clip and a one-shot landing clip. The commands are static and shared, and callers
 * choose when to switch between them.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.MalevolentShrineEntity;

public class MalevolentShrineDispatcher {
    private final MalevolentShrineEntity entity;
    /**
     * MalevolentShrineAnimator registers its controller under this constant, so renaming it here
     * renames it there as well.
     */
    public static final String CONTROLLER = "start";

    public MalevolentShrineDispatcher(MalevolentShrineEntity entity) {
        this.entity = entity;
    }
    /**
     * The clip names use the full "animation.model." keys, so they must match those keys in the
     * shrine animation file exactly.
     */
    private static final AzCommand SHOT = AzCommand.create(CONTROLLER, "animation.model.shot", AzPlayBehaviors.LOOP);
    private static final AzCommand SHOT_LAND = AzCommand.create(CONTROLLER, "animation.model.shot_land", AzPlayBehaviors.PLAY_ONCE);


    public void shot() {
        SHOT.sendForEntity(entity);
    }

    public void shotLand(){SHOT_LAND.sendForEntity(entity);}
}
