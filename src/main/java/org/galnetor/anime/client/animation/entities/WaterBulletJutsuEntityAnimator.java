package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.WaterBulletJutsuEntity;
import org.jetbrains.annotations.NotNull;

/**
 * Animator for {@link WaterBulletJutsuEntity}.
 * <p>
 *   Declares a single controller, {@code base_controller}, that the dispatcher
 *   ({@link WaterBulletJutsuEntityDispatcher}) targets. The controller
 *   has no transitions or conditional logic &mdash; every state
 *   change is driven by an explicit {@code AzCommand} call.
 * </p>
 */
public class WaterBulletJutsuEntityAnimator extends AzEntityAnimator<WaterBulletJutsuEntity> {

    /**
     * Shared by every instance. The file must hold the start and idle animations that the
     * dispatcher plays by name on base_controller.
     */
    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath("anime", "animations/entities/water_bullet.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<WaterBulletJutsuEntity> controllers) {
        // Uses the dispatcher's constant so the registered controller name matches the one its
        // commands target.
        controllers.add(AzAnimationController.builder(this, WaterBulletJutsuEntityDispatcher.BASE_CONTROLLER).build());
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(WaterBulletJutsuEntity animatable) {
        // The same location is returned whatever the entity's state; the parameter is not read.
        return ANIMATIONS;
    }
}
