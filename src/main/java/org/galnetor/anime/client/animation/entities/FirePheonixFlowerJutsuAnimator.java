/*
 * Registers one animation controller for the fire phoenix flower projectile and returns a fixed
 * animation file for it. The controller is named by the dispatcher's own constant, so the start
 * and idle commands that FirePheonixFlowerJutsuDispatcher sends find a controller of that name.
 * Both clips must exist as keys in that file.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.FirePheonixFlowerJutsuEntity;
import org.jetbrains.annotations.NotNull;

public class FirePheonixFlowerJutsuAnimator extends AzEntityAnimator<FirePheonixFlowerJutsuEntity> {
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/fire_pheonix_flower.animation.json");

    public void registerControllers(AzAnimationControllerContainer<FirePheonixFlowerJutsuEntity> animationControllerContainer) {
        // Reusing FirePheonixFlowerJutsuDispatcher.CONTROLLER keeps the name in one place. A
        // literal that differed from it would leave the dispatcher's commands naming a controller
        // this animator never registers.
        animationControllerContainer.add(AzAnimationController.builder(this, FirePheonixFlowerJutsuDispatcher.CONTROLLER).build());
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(FirePheonixFlowerJutsuEntity animatable) {
        return ANIMATIONS;
    }
}
