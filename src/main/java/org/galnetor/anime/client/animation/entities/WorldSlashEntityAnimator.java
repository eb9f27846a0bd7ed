package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.WorldSlashEntity;
import org.jetbrains.annotations.NotNull;

/**
 * Animator for {@link WorldSlashEntity}.
 * <p>
 *   Declares a single controller, {@code base_controller}, that the dispatcher
 *   ({@link WorldSlashEntityDispatcher}) targets. The controller
 *   has no transitions or conditional logic &mdash; every state change is
 *   driven by an explicit {@code AzCommand} call.
 * </p>
 */
public class WorldSlashEntityAnimator extends AzEntityAnimator<WorldSlashEntity> {

    /**
     * Shared by every instance. The file must hold an animation named start, the only one the
     * dispatcher plays.
     */
    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/slash_wave.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<WorldSlashEntity> controllers) {
        // The controller name is taken from the dispatcher so its start command targets this
        // controller.
        controllers.add(AzAnimationController.builder(this, WorldSlashEntityDispatcher.BASE_CONTROLLER).build());
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(WorldSlashEntity animatable) {
        // The same resource is returned for every entity passed in.
        return ANIMATIONS;
    }
}
