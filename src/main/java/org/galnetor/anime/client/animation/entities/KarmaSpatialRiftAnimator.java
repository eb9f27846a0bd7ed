/*
 * Registers the single "rift" controller named by KarmaSpatialRiftDispatcher and returns one fixed
 * animation file for the karma spatial rift. KarmaSpatialRiftClassAnimator returns the same file,
 * so editing it changes the animations of both entities.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftEntity;
import org.jetbrains.annotations.NotNull;

public class KarmaSpatialRiftAnimator extends AzEntityAnimator<KarmaSpatialRiftEntity> {
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/karma_spatial_rift.animation.json");

    public void registerControllers(AzAnimationControllerContainer<KarmaSpatialRiftEntity> animationControllerContainer) {
        // The controller name comes from the dispatcher, so its looping idle command reaches this
        // controller.
        animationControllerContainer.add(AzAnimationController.builder(this, KarmaSpatialRiftDispatcher.CONTROLLER).build());
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(KarmaSpatialRiftEntity animatable) {
        return ANIMATIONS;
    }
}
