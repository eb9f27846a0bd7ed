/*
 * Registers a single controller for the one punch arm projectile and returns the same animation
 * file for every arm. The controller is named by OnePunchArmDispatcher.CONTROLLER, so the
 * dispatcher's command and this animator always use the same name.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.OnePunchArmEntity;
import org.jetbrains.annotations.NotNull;

public class OnePunchArmAnimator extends AzEntityAnimator<OnePunchArmEntity> {

    /**
     * The path is under "animations/entities/" with the plural folder name, and the file must
     * exist there in the "anime" namespace.
     */
    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "animations/entities/one_punch_arm.animation.json"
            );

    public void registerControllers(
            AzAnimationControllerContainer<OnePunchArmEntity> container
    ) {
        container.add(
                AzAnimationController.builder(this, OnePunchArmDispatcher.CONTROLLER)
                        .build()
        );
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(OnePunchArmEntity animatable) {
        return ANIMATIONS;
    }
}
