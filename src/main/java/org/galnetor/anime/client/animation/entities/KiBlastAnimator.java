/*
 * Registers one controller for thrown ki blasts and always returns the same animation file. The
 * controller name is a literal rather than a dispatcher constant, so any code that sends commands
 * to this entity must spell it the same way.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KiBlastThrown;
import org.jetbrains.annotations.NotNull;

public class KiBlastAnimator extends AzEntityAnimator<KiBlastThrown> {
    /**
     * The path is fixed and shared by every thrown ki blast.
     */
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("anime", "animations/ki_blast.animation.json");

    public void registerControllers(AzAnimationControllerContainer<KiBlastThrown> animationControllerContainer) {
        // "base_controller" is written out here. A command aimed at this entity reaches the
        // controller only if it uses exactly this string.
        AzAnimationController<KiBlastThrown> baseController = AzAnimationController.builder(this, "base_controller").build();

        animationControllerContainer.add(baseController);

    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(KiBlastThrown animatable) {
        return ANIMATIONS;
    }
}
