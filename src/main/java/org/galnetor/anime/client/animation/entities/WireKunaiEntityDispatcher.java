package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.projectiles.WireKunaiEntity;

/**
 * Animation dispatcher for {@link WireKunaiEntity}.
 * <p>
 *   This class only <em>sends</em> {@link AzCommand}s for the entity and
 *   imports no client classes.
 * </p>
 *
 * <p>
 *   {@link #thrown()} plays the {@code thrown} animation once.
 * </p>
 */
public class WireKunaiEntityDispatcher {

    public static final String BASE_CONTROLLER = "base_controller";

    public static final String THROWN = "thrown";

    /**
     * The only command. PLAY_ONCE runs thrown a single pass, and this class queues no state after
     * it.
     */
    private static final AzCommand THROWN_COMMAND = AzCommand.create(BASE_CONTROLLER, THROWN, AzPlayBehaviors.PLAY_ONCE);

    private final WireKunaiEntity entity;

    public WireKunaiEntityDispatcher(WireKunaiEntity entity) {
        this.entity = entity;
    }

    /**
     * Each call sends the command again to the entity given at construction.
     */
    public void thrown() {
        THROWN_COMMAND.sendForEntity(this.entity);
    }
}
