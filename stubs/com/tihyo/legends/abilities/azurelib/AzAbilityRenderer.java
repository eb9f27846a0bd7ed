// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.azurelib;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;

/** Draws an IAzAnimatedAbility's model (draws nothing here). */
public class AzAbilityRenderer {
    public AzAbilityRenderer(IAzAnimatedAbility owner) { }

    public AzAbilityRenderer(AzAbilityRendererConfig config) { }

    public void render(IAzAnimatedAbility animatable, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {}
}
