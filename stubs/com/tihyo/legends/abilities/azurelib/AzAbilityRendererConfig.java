// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.azurelib;

import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Model, texture, render type, animator and pre/post steps of an AzAbilityRenderer. */
public class AzAbilityRendererConfig {
    public final Function<IAzAnimatedAbility, ResourceLocation> model, texture;
    public Function<IAzAnimatedAbility, RenderType> renderType;
    public Function<IAzAnimatedAbility, Float> alpha = a -> 1.0F;
    public Supplier<? extends AzAnimator<String, IAzAnimatedAbility>> animatorProvider;
    public UnaryOperator<AzRendererPipelineContext<String, IAzAnimatedAbility>> prerender, postrender;

    private AzAbilityRendererConfig(Function<IAzAnimatedAbility, ResourceLocation> model, Function<IAzAnimatedAbility, ResourceLocation> texture) {
        this.model = model;
        this.texture = texture;
    }

    public static Builder builder(ResourceLocation model, ResourceLocation texture) { return new Builder(a -> model, a -> texture); }

    public static Builder builder(Function<IAzAnimatedAbility, ResourceLocation> model, Function<IAzAnimatedAbility, ResourceLocation> texture) { return new Builder(model, texture); }

    public static class Builder {
        private final AzAbilityRendererConfig c;

        Builder(Function<IAzAnimatedAbility, ResourceLocation> model, Function<IAzAnimatedAbility, ResourceLocation> texture) { c = new AzAbilityRendererConfig(model, texture); }

        public Builder setRenderType(Function<IAzAnimatedAbility, RenderType> type) { c.renderType = type; return this; }
        public Builder setRenderType(RenderType type) { c.renderType = a -> type; return this; }
        public Builder setAnimatorProvider(Supplier<? extends AzAnimator<String, IAzAnimatedAbility>> provider) { c.animatorProvider = provider; return this; }
        public Builder setPrerenderEntry(UnaryOperator<AzRendererPipelineContext<String, IAzAnimatedAbility>> entry) { c.prerender = entry; return this; }
        public Builder setAlpha(Function<IAzAnimatedAbility, Float> alpha) { c.alpha = alpha; return this; }
        public AzAbilityRendererConfig build() { return c; }
    }
}
