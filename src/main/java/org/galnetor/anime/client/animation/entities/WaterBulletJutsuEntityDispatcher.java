package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.WaterBulletJutsuEntity;

/**
 * Animation dispatcher for {@link WaterBulletJutsuEntity}.
 * <p>
 *   This class only <em>sends</em> {@link AzCommand}s for the entity and
 *   imports no client classes.
 * </p>
 *
 * <p>
 *   {@link #start()} plays the {@code start} animation once and
 *   {@link #idle()} loops the {@code idle} animation.
 * </p>
 */
public class WaterBulletJutsuEntityDispatcher {

    /**
     * Must stay equal to the controller name the animator registers; both classes read this
     * constant.
     */
    public static final String BASE_CONTROLLER = "base_controller";

    public static final String START = "start";
    public static final String IDLE = "idle";

    /**
     * Built once and shared by all instances. Start runs a single pass and idle loops.
     */
    private static final AzCommand START_COMMAND = AzCommand.create(BASE_CONTROLLER, START, AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand IDLE_COMMAND = AzCommand.create(BASE_CONTROLLER, IDLE, AzPlayBehaviors.LOOP);

    /**
     * Set once in the constructor; both methods send to this entity.
     */
    private final WaterBulletJutsuEntity entity;

    public WaterBulletJutsuEntityDispatcher(WaterBulletJutsuEntity entity) {
        this.entity = entity;
    }

    public void start() {
        START_COMMAND.sendForEntity(this.entity);
    }

    public void idle() {
        IDLE_COMMAND.sendForEntity(this.entity);
    }
}
