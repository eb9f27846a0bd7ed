/*
 * Sets up the client animator for the beast tracking fang projectile. It registers a single
 * controller and, for every fang entity, points at one animation file under the "anime" namespace.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.BeastTrackingFangEntity;
import org.jetbrains.annotations.NotNull;

public class BeastTrackingFangAnimator extends AzEntityAnimator<BeastTrackingFangEntity> {
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/beast_tracking_fang.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<BeastTrackingFangEntity> registry) {
        // The literal "run" equals BeastTrackingFangDispatcher.CONTROLLER, and that dispatcher's
        // commands name this controller, so the two strings must change together.
        registry.add(
                AzAnimationController.builder(this, "run").build()
        );
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(BeastTrackingFangEntity animatable) {
        return ANIMATIONS;
    }
}
