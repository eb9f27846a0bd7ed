/*
 * Registers "base_controller" for the thunderclap arrow and loads its clips from
 * "animations/entities/thunderclap_arrow.animation.json". ThunderclapArrowEntityDispatcher sends
 * its start and thrown commands to a controller of the same name, written there as a constant and
 * here as a literal.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ThunderclapArrowEntity;
import org.jetbrains.annotations.NotNull;

public class ThunderclapArrowEntityAnimator extends AzEntityAnimator<ThunderclapArrowEntity> {

    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "animations/entities/thunderclap_arrow.animation.json"
            );

    public void registerControllers(
            AzAnimationControllerContainer<ThunderclapArrowEntity> container
    ) {
        container.add(
                AzAnimationController
                        .builder(this, "base_controller")
                        .build()
        );
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(ThunderclapArrowEntity animatable) {
        // Every arrow shares this location, and the argument is not read.
        return ANIMATIONS;
    }
}
