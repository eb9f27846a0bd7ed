/*
 * Registers the controller named by KirinDispatcher.CONTROLLER for the kirin projectile and
 * returns one fixed animation file. The dispatcher's start and bite clips must be keys in that
 * file.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KirinEntity;
import org.jetbrains.annotations.NotNull;

public class KirinAnimator extends AzEntityAnimator<KirinEntity> {
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/kirin.animation.json");

    public void registerControllers(AzAnimationControllerContainer<KirinEntity> animationControllerContainer) {
        // Using the dispatcher's constant keeps the registered and the commanded controller names
        // the same.
        animationControllerContainer.add(AzAnimationController.builder(this, KirinDispatcher.CONTROLLER).build());
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(KirinEntity animatable) {
        return ANIMATIONS;
    }
}
