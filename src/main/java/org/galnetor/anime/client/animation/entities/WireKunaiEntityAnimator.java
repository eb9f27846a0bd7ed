package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.WireKunaiEntity;
import org.jetbrains.annotations.NotNull;

/**
 * Animator for {@link WireKunaiEntity}.
 * <p>
 *   Declares a single controller, {@code base_controller}, that the dispatcher
 *   ({@link WireKunaiEntityDispatcher}) targets. The controller has no
 *   transitions &mdash; only an explicit "thrown" state.
 * </p>
 */
public class WireKunaiEntityAnimator extends AzEntityAnimator<WireKunaiEntity> {

    /**
     * Loaded from the item animations folder even though it drives an entity. The file must
     * contain the thrown animation.
     */
    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath("anime", "animations/item/wire_kunai.animation.json");

    @Override
    public void registerControllers(AzAnimationControllerContainer<WireKunaiEntity> controllers) {
        // The controller name comes from the dispatcher, so the thrown command reaches this
        // controller.
        controllers.add(AzAnimationController.builder(this, WireKunaiEntityDispatcher.BASE_CONTROLLER).build());
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(WireKunaiEntity animatable) {
        return ANIMATIONS;
    }
}
