package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.VanishingRasenganEntity;

/**
 * Animation dispatcher for {@link VanishingRasenganEntity}.
 * <p>
 *   This class only <em>sends</em> {@link AzCommand}s for the entity and
 *   imports no client classes.
 * </p>
 *
 * <p>
 *   {@link #start()} plays the {@code vanishing} animation once,
 *   {@link #idle()} loops {@code vanishing_idle} and {@link #end()} plays
 *   {@code vanishing_land} once.
 * </p>
 */
public class VanishingRasenganEntityDispatcher {

    /**
     * Commands name their target controller by this string, so it must equal the name the animator
     * registers.
     */
    public static final String BASE_CONTROLLER = "base_controller";

    public static final String START = "vanishing";
    public static final String IDLE = "vanishing_idle";
    public static final String END = "vanishing_land";

    /**
     * Built once and shared by all dispatchers; only the entity passed at send time differs.
     */
    private static final AzCommand START_COMMAND = AzCommand.create(BASE_CONTROLLER, START, AzPlayBehaviors.PLAY_ONCE);
    /**
     * LOOP keeps repeating vanishing_idle, while the start and end commands use PLAY_ONCE and run
     * a single pass.
     */
    private static final AzCommand IDLE_COMMAND = AzCommand.create(BASE_CONTROLLER, IDLE, AzPlayBehaviors.LOOP);
    private static final AzCommand END_COMMAND = AzCommand.create(BASE_CONTROLLER, END, AzPlayBehaviors.PLAY_ONCE);

    /**
     * Fixed at construction; every call sends to this entity.
     */
    private final VanishingRasenganEntity entity;

    public VanishingRasenganEntityDispatcher(VanishingRasenganEntity entity) {
        this.entity = entity;
    }

    public void start() {
        START_COMMAND.sendForEntity(this.entity);
    }

    public void idle() {
        IDLE_COMMAND.sendForEntity(this.entity);
    }

    public void end() {
        END_COMMAND.sendForEntity(this.entity);
    }
}
