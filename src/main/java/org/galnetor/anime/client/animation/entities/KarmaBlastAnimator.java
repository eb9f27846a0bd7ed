/*
 * Registers the controller whose name KarmaBlastDispatcher defines and returns one fixed animation
 * file for every karma blast. The dispatcher's start, idle and end clips must all be keys in that
 * file.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;
import org.jetbrains.annotations.NotNull;

public class KarmaBlastAnimator extends AzEntityAnimator<KarmaBlastEntity> {
    /**
     * The path is a constant and is not derived from the entity, so changing it changes the
     * animations of every karma blast.
     */
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/rasengan.animation.json");

    public void registerControllers(AzAnimationControllerContainer<KarmaBlastEntity> animationControllerContainer) {
        // Taking the name from KarmaBlastDispatcher.CONTROLLER keeps the registered name and the
        // commanded name identical.
        animationControllerContainer.add(AzAnimationController.builder(this, KarmaBlastDispatcher.CONTROLLER).build());
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(KarmaBlastEntity animatable) {
        return ANIMATIONS;
    }
}
