/*
 * Switches a spider web projectile between a looping in-flight "shot" animation and a one-shot
 * landing animation, both on "base_controller".
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.SpiderWebEntity;

public class SpiderWebEntityDispatcher {

    public static final String BASE_CONTROLLER = "base_controller";

    /**
     * Public animation names; the static commands below are built from them once, when the class
     * loads.
     */
    public static final String SHOT = "animation.model.shot";
    public static final String SHOT_LAND = "animation.model.shot_land";

    private static final AzCommand SHOT_COMMAND =
            AzCommand.create(BASE_CONTROLLER, SHOT, AzPlayBehaviors.LOOP);

    /**
     * Plays once, unlike the looping shot clip.
     */
    private static final AzCommand LAND_COMMAND =
            AzCommand.create(BASE_CONTROLLER, SHOT_LAND, AzPlayBehaviors.PLAY_ONCE);

    private final SpiderWebEntity entity;

    public SpiderWebEntityDispatcher(SpiderWebEntity entity) {
        this.entity = entity;
    }

    public void shot() {
        SHOT_COMMAND.sendForEntity(entity);
    }

    public void land() {
        LAND_COMMAND.sendForEntity(entity);
    }
}
