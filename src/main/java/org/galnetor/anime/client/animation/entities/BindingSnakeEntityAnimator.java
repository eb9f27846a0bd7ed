/*
 * Sets up the client animator for the binding snake entity. It registers one controller and
 * returns the same snake_hands animation file for every entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.jutsu.BindingSnakeEntity;
import org.jetbrains.annotations.NotNull;

public class BindingSnakeEntityAnimator extends AzEntityAnimator<BindingSnakeEntity> {

    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/snake_hands.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<BindingSnakeEntity> registry) {
        // The controller takes its name from BindingSnakeEntityDispatcher.BASE_CONTROLLER rather
        // than a literal, so it cannot drift from the name TRAPPED_COMMAND targets.
        AzAnimationController<BindingSnakeEntity> baseController = AzAnimationController
                .builder(this, BindingSnakeEntityDispatcher.BASE_CONTROLLER)
                .build();
        registry.add(baseController);
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(BindingSnakeEntity animatable) {
        return ANIMATIONS;
    }
}
