// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.azurelib;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;

/** Draws an IAzAnimatedAbility's model (draws nothing here); its config is made on first use. */
public class AzAbilityRenderer {
    private final IAzAnimatedAbility owner;
    private AzAbilityRendererConfig config;

    public AzAbilityRenderer(IAzAnimatedAbility owner) { this.owner = owner; }

    public AzAbilityRenderer(AzAbilityRendererConfig config) {
        this.owner = null;
        this.config = config;
    }

    public AzAbilityRendererConfig getConfig() {
        if (config == null) config = owner.createRendererConfig();
        return config;
    }

    public void render(IAzAnimatedAbility animatable, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {}
}
