/*
 * Sends idle, run start, run loop and run end animations for one ninja transporter entity through
 * the "base_controller" controller that NinjaTransporterAnimator registers. The commands are built
 * once as static constants and shared by every dispatcher. Each instance only holds the entity the
 * commands are sent for.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.NinjaTransporterEntity;

public class NinjaTransporterDispatcher {

    private static final String CONTROLLER = "base_controller";

    private static final AzCommand IDLE =
            AzCommand.create(CONTROLLER, "animation.model.idle", AzPlayBehaviors.LOOP);

    /**
     * The start and end clips play once, while the idle and run loop clips repeat.
     */
    private static final AzCommand RUN_START =
            AzCommand.create(CONTROLLER, "animation.model.run_start", AzPlayBehaviors.PLAY_ONCE);

    private static final AzCommand RUN =
            AzCommand.create(CONTROLLER, "animation.model.run_loop", AzPlayBehaviors.LOOP);

    private static final AzCommand RUN_END =
            AzCommand.create(CONTROLLER, "animation.model.run_end", AzPlayBehaviors.PLAY_ONCE);

    private final NinjaTransporterEntity entity;

    public NinjaTransporterDispatcher(NinjaTransporterEntity entity) {
        this.entity = entity;
    }

    public void idle() { IDLE.sendForEntity(entity); }
    public void runStart() { RUN_START.sendForEntity(entity); }
    public void run() { RUN.sendForEntity(entity); }
    public void runEnd() { RUN_END.sendForEntity(entity); }
}
