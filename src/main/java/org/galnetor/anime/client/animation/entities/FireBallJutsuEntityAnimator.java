/*
 * Sets up the client animator for the fire ball projectile. It registers one controller, named by
 * the literal "base_controller", and returns fire_ball.animation.json for every entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;
import org.jetbrains.annotations.NotNull;

public class FireBallJutsuEntityAnimator extends AzEntityAnimator<FireBallJutsuEntity> {

    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/fire_ball.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<FireBallJutsuEntity> registry) {
        // Any command meant for this controller has to use the exact name "base_controller",
        // because no constant ties it to other code here.
        AzAnimationController<FireBallJutsuEntity> baseController = AzAnimationController
                .builder(this, "base_controller")
                .build();
        registry.add(baseController);
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(FireBallJutsuEntity animatable) {
        return ANIMATIONS;
    }
}
