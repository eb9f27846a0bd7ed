package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.WorldSlashEntity;

/**
 * Animation dispatcher for {@link WorldSlashEntity}.
 * <p>
 *   This class only <em>sends</em> {@link AzCommand}s for the entity and
 *   imports no client classes.
 * </p>
 *
 * <p>
 *   {@link #start()} plays the {@code start} animation once.
 * </p>
 */
public class WorldSlashEntityDispatcher {

    /**
     * Must equal the name the animator registers its controller under.
     */
    public static final String BASE_CONTROLLER = "base_controller";

    public static final String START = "start";

    /**
     * Created once and shared; it plays start a single pass on base_controller.
     */
    private static final AzCommand START_COMMAND = AzCommand.create(BASE_CONTROLLER, START, AzPlayBehaviors.PLAY_ONCE);

    private final WorldSlashEntity entity;

    public WorldSlashEntityDispatcher(WorldSlashEntity entity) {
        // Fixed for the lifetime of this dispatcher.
        this.entity = entity;
    }

    public void start() {
        START_COMMAND.sendForEntity(this.entity);
    }
}
