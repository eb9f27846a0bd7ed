/*
 * Registers the "rasendan" controller for the projectile and serves one animation file from
 * "animations/rasengan.animation.json", outside the entity subfolder that the other animators use.
 * The controller name comes from RasendanDispatcher.CONTROLLER, so both sides stay matched.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.RasendanEntity;
import org.jetbrains.annotations.NotNull;

public class RasendanAnimator extends AzEntityAnimator<RasendanEntity> {

    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "animations/rasengan.animation.json"
            );

    public void registerControllers(
            AzAnimationControllerContainer<RasendanEntity> container
    ) {
        container.add(
                AzAnimationController
                        .builder(this, RasendanDispatcher.CONTROLLER)
                        .build()
        );
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(RasendanEntity animatable) {
        // Every projectile shares this location, and the entity passed in is not read.
        return ANIMATIONS;
    }
}
