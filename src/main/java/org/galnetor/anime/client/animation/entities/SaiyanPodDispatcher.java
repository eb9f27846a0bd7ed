/*
 * Drives the saiyan pod's door animations: closed and open loops plus one-shot door opening and
 * closing clips, all on the single "base_controller" controller.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.SaiyanPodEntity;

public class SaiyanPodDispatcher {

    public static final String BASE_CONTROLLER = "base_controller";

    private final SaiyanPodEntity entity;

    public SaiyanPodDispatcher(SaiyanPodEntity entity) {
        this.entity = entity;
    }

    /**
     * Builds a new AzCommand on every call instead of caching one, then sends it for the pod. All
     * four public methods go through here.
     */
    private void play(String animation, AzPlayBehavior behavior) {
        AzCommand.create(BASE_CONTROLLER, animation, behavior).sendForEntity(entity);
    }

    public void closed() {
        play("closed_loop", AzPlayBehaviors.LOOP);
    }

    public void openDoor() {
        play("open_door", AzPlayBehaviors.PLAY_ONCE);
    }

    public void open() {
        play("open_loop", AzPlayBehaviors.LOOP);
    }

    public void closeDoor() {
        play("door_close", AzPlayBehaviors.PLAY_ONCE);
    }
}
