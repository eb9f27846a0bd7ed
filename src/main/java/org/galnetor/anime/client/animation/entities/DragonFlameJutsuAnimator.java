/*
 * Sets up the client animator for the dragon flame projectile. It registers one "fireball"
 * controller and returns the same animation file for every entity.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DragonFlameJutsuEntity;
import org.jetbrains.annotations.NotNull;

public class DragonFlameJutsuAnimator extends AzEntityAnimator<DragonFlameJutsuEntity> {
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/dragon_flame_jutsu.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<DragonFlameJutsuEntity> registry) {
        // The literal "fireball" must stay equal to DragonFlameJutsuDispatcher.CONTROLLER, which
        // both the start and idle commands target.
        registry.add(
                AzAnimationController.builder(this, "fireball").build()
        );
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(DragonFlameJutsuEntity animatable) {
        return ANIMATIONS;
    }
}
