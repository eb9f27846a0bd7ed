// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.azurelib;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;

/** Draws an IAzAnimatedAbility's model: draws nothing, prints "[model] <model id>" (the config is read when drawn). */
public class AzAbilityRenderer {
    private final IAzAnimatedAbility owner;
    private final AzAbilityRendererConfig config;

    public AzAbilityRenderer(IAzAnimatedAbility owner) { this.owner = owner; this.config = null; }

    public AzAbilityRenderer(AzAbilityRendererConfig config) { this.owner = null; this.config = config; }

    public void render(IAzAnimatedAbility animatable, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        AzAbilityRendererConfig c = config != null ? config : owner.createRendererConfig();
        System.out.println("[model] " + c.model.apply(animatable));
    }
}
