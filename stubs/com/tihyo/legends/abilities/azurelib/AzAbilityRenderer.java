// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.azurelib;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import mod.azure.azurelib.animation.AzAnimator;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Draws an IAzAnimatedAbility's model: the first draw makes its animator (the config's provider, kept per
 * animatable and handed to setAnimator), each draw animates it; draws nothing, prints "[model] <model id>".
 */
public class AzAbilityRenderer {
    private static final Map<IAzAnimatedAbility, AzAnimator<String, IAzAnimatedAbility>> ANIMATORS = new HashMap<>();
    private final IAzAnimatedAbility owner;
    private final AzAbilityRendererConfig config;

    public AzAbilityRenderer(IAzAnimatedAbility owner) { this.owner = owner; this.config = null; }

    public AzAbilityRenderer(AzAbilityRendererConfig config) { this.owner = null; this.config = config; }

    /** The animator made when the animatable was first drawn, or null. */
    public static AzAnimator<String, IAzAnimatedAbility> animatorOf(IAzAnimatedAbility animatable) { return ANIMATORS.get(animatable); }

    public void render(IAzAnimatedAbility animatable, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        AzAbilityRendererConfig c = config != null ? config : owner.createRendererConfig();
        if (c.animatorProvider != null && !ANIMATORS.containsKey(animatable)) {
            AzAnimator<String, IAzAnimatedAbility> animator = c.animatorProvider.get();
            ANIMATORS.put(animatable, animator);
            animatable.setAnimator(animator);
        }
        if (ANIMATORS.containsKey(animatable)) ANIMATORS.get(animatable).animate(animatable, 0);
        System.out.println("[model] " + c.model.apply(animatable));
    }
}
