/*
 * Registers one animation controller named "base_controller" for ninja transporter entities and
 * points every one of them at a single animation file in the "anime" namespace.
 * NinjaTransporterDispatcher's commands target a controller with this name, so the two must be
 * changed together.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.NinjaTransporterEntity;
import org.jetbrains.annotations.NotNull;

public class NinjaTransporterAnimator extends AzEntityAnimator<NinjaTransporterEntity> {

    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath("anime", "animations/entity/ninja_transporter.animation.json");

    public void registerControllers(AzAnimationControllerContainer<NinjaTransporterEntity> animationControllerContainer) {
        animationControllerContainer.add(
                AzAnimationController.builder(this, "base_controller").build()
        );
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(NinjaTransporterEntity animatable) {
        // The same location is returned for every entity, and the argument is not read.
        return ANIMATIONS;
    }
}
