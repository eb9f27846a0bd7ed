/*
 * Gives AzureLib the Boruto sword's single animation controller and the path of its animation
 * file.
 */
package org.galnetor.anime.client.animation.items;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzItemAnimator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * One controller named "base_controller", the one SwordOfKusanagiBorutoDispatcher (idle, purple_lightning) sends to.
 */
public class SwordOfKusanagiBorutoAnimator extends AzItemAnimator {
    /**
     * Shared by every stack of the item.
     */
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/item/sword_of_kusanagi_boruto.animation.json");

    public void registerControllers(AzAnimationControllerContainer<ItemStack> animationControllerContainer) {
        animationControllerContainer.add(AzAnimationController.builder(this, "base_controller").build());
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(ItemStack animatable) {
        // Returns the same path whatever stack is passed.
        return ANIMATIONS;
    }
}
