/*
 * Registers two controllers for the shadow clone, one for movement and one for melee, named by
 * ShadowCloneDispatcher's constants so its commands reach the right one. Because the controllers
 * are separate, a melee clip is sent to a different controller from the one that plays idle, walk
 * or run. All clones share one animation file.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.jetbrains.annotations.NotNull;

public class ShadowCloneAnimator extends AzEntityAnimator<ShadowCloneEntity> {

    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "animations/entity/shadow_clone.animation.json"
            );

    public void registerControllers(
            AzAnimationControllerContainer<ShadowCloneEntity> container
    ) {
        container.add(
                // Movement Controller
                AzAnimationController
                        .builder(this, ShadowCloneDispatcher.MOVEMENT_CONTROLLER)
                        .build(),
                // Melee Controller
                AzAnimationController
                        .builder(this, ShadowCloneDispatcher.MELEE_CONTROLLER)
                        .build()
        );
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(ShadowCloneEntity animatable) {
        // The same file is returned for every clone, and the argument is not read.
        return ANIMATIONS;
    }
}
