/*
 * Registers one controller for the ninja guard and returns a fixed animation file. The controller
 * name is a literal rather than a dispatcher constant, so senders must use the identical string.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.NinjaGuardEntity;
import org.jetbrains.annotations.NotNull;

public class NinjaGuardAnimator extends AzEntityAnimator<NinjaGuardEntity> {
    /**
     * The path is fixed, so every ninja guard shares these clips.
     */
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entity/ninja_guard.animation.json");

    public void registerControllers(AzAnimationControllerContainer<NinjaGuardEntity> animationControllerContainer) {
        // "base_controller" is spelled out here; commands aimed at this entity must use exactly
        // this string to reach the controller.
        animationControllerContainer.add(AzAnimationController.builder(this, "base_controller").build());
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(NinjaGuardEntity animatable) {
        return ANIMATIONS;
    }
}
