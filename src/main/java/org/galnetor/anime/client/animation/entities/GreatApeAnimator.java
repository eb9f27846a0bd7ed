/*
 * Registers one controller for the great ape, named by GreatApeDispatcher.BASE_CONTROLLER, and
 * returns the same animation file for every ape. Every clip name the dispatcher sends, looped or
 * one-shot, must therefore exist in that file.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.GreatApeEntity;
import org.jetbrains.annotations.NotNull;

public class GreatApeAnimator extends AzEntityAnimator<GreatApeEntity> {
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("anime", "animations/entity/great_ape.animation.json");

    public void registerControllers(AzAnimationControllerContainer<GreatApeEntity> container) {
        // This is the only controller, so every movement loop and one-shot action from
        // GreatApeDispatcher plays on it.
        container.add(
                AzAnimationController.builder(this, GreatApeDispatcher.BASE_CONTROLLER).build()
        );
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(GreatApeEntity animatable) {
        return ANIMATIONS;
    }
}
