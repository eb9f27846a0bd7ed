/*
 * Registers a "rift" controller for the karma spatial rift class entity and loads one animation
 * file for it, in the same way as KarmaSpatialRiftAnimator. The two animators point at the same
 * file, so both rift entities share their clip definitions.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftClassEntity;
import org.jetbrains.annotations.NotNull;

public class KarmaSpatialRiftClassAnimator extends AzEntityAnimator<KarmaSpatialRiftClassEntity> {
    /**
     * The same path as KarmaSpatialRiftAnimator uses; the idle clip must exist there for both
     * dispatchers.
     */
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/karma_spatial_rift.animation.json");

    public void registerControllers(AzAnimationControllerContainer<KarmaSpatialRiftClassEntity> animationControllerContainer) {
        // The name is taken from KarmaSpatialRiftClassDispatcher.CONTROLLER, so that class's idle
        // command targets this controller.
        animationControllerContainer.add(AzAnimationController.builder(this, KarmaSpatialRiftClassDispatcher.CONTROLLER).build());
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(KarmaSpatialRiftClassEntity animatable) {
        return ANIMATIONS;
    }
}
