/*
 * Registers one controller for the Momoshiki boss, named by MomoshikiDispatcher.BASE_CONTROLLER,
 * and returns one fixed animation file. Every movement, flight and attack clip the dispatcher
 * sends must exist in that file.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;
import org.jetbrains.annotations.NotNull;

public class MomoshikiAnimator extends AzEntityAnimator<MomoshikiOtsutsuki> {
    /**
     * The path is fixed and is not chosen per boss instance.
     */
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("anime", "animations/entities/boss/momoshiki.animation.json");

    public void registerControllers(AzAnimationControllerContainer<MomoshikiOtsutsuki> container) {
        // This is the only controller, so all of the dispatcher's loops and one-shots play on it.
        container.add(
                AzAnimationController.builder(this, MomoshikiDispatcher.BASE_CONTROLLER).build()
        );
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(MomoshikiOtsutsuki animatable) {
        return ANIMATIONS;
    }
}
