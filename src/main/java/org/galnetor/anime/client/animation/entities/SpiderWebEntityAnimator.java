/*
 * Registers one "base_controller" controller for the spider web projectile and returns its
 * "web_shot" animation file. The literal must equal SpiderWebEntityDispatcher.BASE_CONTROLLER,
 * which the shot and landing commands target.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.SpiderWebEntity;
import org.jetbrains.annotations.NotNull;

public class SpiderWebEntityAnimator extends AzEntityAnimator<SpiderWebEntity> {

    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "animations/entity/web_shot.animation.json"
            );

    public void registerControllers(
            AzAnimationControllerContainer<SpiderWebEntity> container
    ) {
        container.add(
                AzAnimationController
                        .builder(this, "base_controller")
                        .build()
        );
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(SpiderWebEntity animatable) {
        // The same location is used for every web, and the argument is not read.
        return ANIMATIONS;
    }
}
