/*
 * Registers the controller named by MalevolentShrineDispatcher.CONTROLLER for the shrine entity
 * and returns one fixed animation file. The dispatcher's shot and shot_land clip keys must exist
 * in that file.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.MalevolentShrineEntity;
import org.jetbrains.annotations.NotNull;

public class MalevolentShrineAnimator extends AzEntityAnimator<MalevolentShrineEntity> {
    /**
     * The path is fixed, so every shrine entity loads the same clips.
     */
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entity/mal_shrine.animation.json");

    public void registerControllers(AzAnimationControllerContainer<MalevolentShrineEntity> animationControllerContainer) {
        // The controller is named "start" through the dispatcher's constant, and the dispatcher's
        // commands target that same name.
        animationControllerContainer.add(AzAnimationController.builder(this, MalevolentShrineDispatcher.CONTROLLER).build());
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(MalevolentShrineEntity animatable) {
        return ANIMATIONS;
    }
}
