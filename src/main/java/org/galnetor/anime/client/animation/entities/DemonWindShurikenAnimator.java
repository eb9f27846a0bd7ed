/*
 * Sets up the client animator for the demon wind shuriken projectile. It registers one controller
 * named after the dispatcher's BASE_CONTROLLER constant and returns the same animation file for
 * every entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DemonWindShurikenEntity;
import org.jetbrains.annotations.NotNull;

public class DemonWindShurikenAnimator extends AzEntityAnimator<DemonWindShurikenEntity> {

    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/demon_wind_shuriken.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<DemonWindShurikenEntity> registry) {
        // Using the dispatcher's constant keeps this controller's name equal to the one both
        // shuriken commands target.
        AzAnimationController<DemonWindShurikenEntity> baseController = AzAnimationController
                .builder(this, DemonWindShurikenDispatcher.BASE_CONTROLLER)
                .build();
        registry.add(baseController);
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(DemonWindShurikenEntity animatable) {
        return ANIMATIONS;
    }
}
