/*
 * Sets up the client animator for the divine flame projectile. It registers one controller named
 * by DivineFlameDispatcher.CONTROLLER and returns the same divine_flame animation file for every
 * entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DivineFlameEntity;
import org.jetbrains.annotations.NotNull;

public class DivineFlameAnimator extends AzEntityAnimator<DivineFlameEntity> {
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/divine_flame.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<DivineFlameEntity> registry) {
        // The controller name here is "arrow", taken from the dispatcher constant, so its idle and
        // none commands reach this controller.
        registry.add(
                AzAnimationController.builder(this, DivineFlameDispatcher.CONTROLLER).build()
        );
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(DivineFlameEntity animatable) {
        return ANIMATIONS;
    }
}
