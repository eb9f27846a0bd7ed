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
    public final ResourceLocation model, texture;
    public Function<IAzAnimatedAbility, RenderType> renderType;
    public Supplier<? extends AzAnimator<String, IAzAnimatedAbility>> animatorProvider;
    public UnaryOperator<AzRendererPipelineContext<String, IAzAnimatedAbility>> prerender, postrender;

    private AzAbilityRendererConfig(ResourceLocation model, ResourceLocation texture) {
        this.model = model;
        this.texture = texture;
    }

    public static Builder builder(ResourceLocation model, ResourceLocation texture) { return new Builder(model, texture); }

    public static class Builder {
        private final AzAbilityRendererConfig c;

        Builder(ResourceLocation model, ResourceLocation texture) { c = new AzAbilityRendererConfig(model, texture); }

        public Builder setRenderType(Function<IAzAnimatedAbility, RenderType> type) { c.renderType = type; return this; }
        public Builder setRenderType(RenderType type) { c.renderType = a -> type; return this; }
        public Builder setAnimatorProvider(Supplier<? extends AzAnimator<String, IAzAnimatedAbility>> provider) { c.animatorProvider = provider; return this; }
        public Builder setPrerenderEntry(UnaryOperator<AzRendererPipelineContext<String, IAzAnimatedAbility>> entry) { c.prerender = entry; return this; }
        public Builder setPostRenderEntry(UnaryOperator<AzRendererPipelineContext<String, IAzAnimatedAbility>> entry) { c.postrender = entry; return this; }
        public AzAbilityRendererConfig build() { return c; }
    }
}
