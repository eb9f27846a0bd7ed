/*
 * Sets up the client animator for the thrown deep crimson projectile. It registers one controller
 * and returns rasengan.animation.json for every entity, so this projectile's animations come from
 * that file.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DeepCrimsonSprilThrown;
import org.jetbrains.annotations.NotNull;

public class DeepCrimsonSprilAnimator extends AzEntityAnimator<DeepCrimsonSprilThrown> {

    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/rasengan.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<DeepCrimsonSprilThrown> registry) {
        // The controller is named by DeepCrimsonSprilDispatcher.CONTROLLER, "deep_crimson_spril",
        // which is the controller the dispatcher's idle command addresses.
        AzAnimationController<DeepCrimsonSprilThrown> controller = AzAnimationController
                .builder(this, DeepCrimsonSprilDispatcher.CONTROLLER)
                .build();
        registry.add(controller);
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(DeepCrimsonSprilThrown animatable) {
        return ANIMATIONS;
    }
}
