/*
 * Gives the saiyan pod entity one controller, "base_controller", and a fixed animation file. The
 * name is written as a literal here rather than read from SaiyanPodDispatcher.BASE_CONTROLLER, so
 * a rename must be made in both files.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.SaiyanPodEntity;
import org.jetbrains.annotations.NotNull;

public class SaiyanPodAnimator extends AzEntityAnimator<SaiyanPodEntity> {

    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("anime", "animations/entity/saiyan_pod.animation.json");

    public void registerControllers(AzAnimationControllerContainer<SaiyanPodEntity> controllers) {
        controllers.add(
                AzAnimationController.builder(this, "base_controller").build()
        );
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationLocation(SaiyanPodEntity animatable) {
        // Returned unchanged for every pod; the argument is not read.
        return ANIMATIONS;
    }
}
