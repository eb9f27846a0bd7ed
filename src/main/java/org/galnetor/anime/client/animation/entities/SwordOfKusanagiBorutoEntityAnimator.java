/*
 * Animates the sword projectile entity with one "base_controller" controller. Its animation file
 * is read from the "animations/item/" folder, not the entity folder that the other animators use.
 * Any command sent to this entity must name "base_controller" to reach the registered controller.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.SwordOfKusanagiBorutoEntity;
import org.jetbrains.annotations.NotNull;

public class SwordOfKusanagiBorutoEntityAnimator extends AzEntityAnimator<SwordOfKusanagiBorutoEntity> {

    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "animations/item/sword_of_kusanagi_boruto.animation.json"
            );

    public void registerControllers(
            AzAnimationControllerContainer<SwordOfKusanagiBorutoEntity> container
    ) {
        container.add(
                AzAnimationController
                        .builder(this, "base_controller")
                        .build()
        );
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(SwordOfKusanagiBorutoEntity animatable) {
        // The same file is used for every sword entity, and the argument is not read.
        return ANIMATIONS;
    }
}
