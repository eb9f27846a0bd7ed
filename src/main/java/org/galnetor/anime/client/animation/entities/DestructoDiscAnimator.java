/*
 * Sets up the client animator for the destructo disc projectile. It registers a single "disc"
 * controller and serves one animation file for every disc entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DestructoDiscEntity;
import org.jetbrains.annotations.NotNull;

public class DestructoDiscAnimator extends AzEntityAnimator<DestructoDiscEntity> {
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/destructo_disc.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<DestructoDiscEntity> registry) {
        // The literal "disc" must match DestructoDiscDispatcher.CONTROLLER, because the looping
        // idle command addresses the controller by that name.
        registry.add(
                AzAnimationController.builder(this, "disc").build()
        );
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(DestructoDiscEntity animatable) {
        return ANIMATIONS;
    }
}
