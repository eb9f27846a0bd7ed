package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.VanishingRasenganEntity;
import org.jetbrains.annotations.NotNull;

/**
 * Animator for {@link VanishingRasenganEntity}.
 * <p>
 *   Declares a single controller, {@code base_controller}, that the dispatcher
 *   ({@link VanishingRasenganEntityDispatcher}) targets. The controller
 *   has no transitions or conditional logic &mdash; every state
 *   change is driven by an explicit {@code AzCommand} call.
 * </p>
 */
public class VanishingRasenganEntityAnimator extends AzEntityAnimator<VanishingRasenganEntity> {

    /**
     * Shared by every instance. The file must hold animations named vanishing, vanishing_idle and
     * vanishing_land, because the dispatcher plays them by name.
     */
    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath("anime", "animations/rasengan.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<VanishingRasenganEntity> controllers) {
        // Uses the dispatcher's constant so this controller's name stays equal to the one its
        // commands address.
        controllers.add(AzAnimationController.builder(this, VanishingRasenganEntityDispatcher.BASE_CONTROLLER).build());
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(VanishingRasenganEntity animatable) {
        return ANIMATIONS;
    }
}
