// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import mod.azure.azurelib.render.lod.AzLodConfig;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** What an AzEntityRenderer is built from (model and texture locations are kept, never read). */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AzEntityRendererConfig<T extends Entity> {
    final Function<T, ResourceLocation> model, texture;
    Supplier<? extends AzAnimator<?, ? extends T>> animatorProvider = () -> null;
    Function<T, RenderType> renderType;
    Function<T, Float> alpha = e -> 1F;
    // Kept but never read here; the library asks it for a render type for each bone before drawing
    // that bone.
    Function<AzBone, RenderType> boneRenderTypeOverride = b -> null;
    UnaryOperator<AzRendererPipelineContext<UUID, T>> prerender = c -> c, render = c -> c, postRender = c -> c;
    BiFunction<AzEntityRendererPipeline<T>, AzLayerRenderer<UUID, T>, ? extends AzEntityModelRenderer> modelRenderer = AzEntityModelRenderer::new;
    final List<AzRenderLayer<UUID, T>> layers = new ArrayList<>();
    // The scale values and the level-of-detail setting on the next line are stored but never read
    // by this stub's renderer, unlike the library, which scales the drawn model by scaleWidth and
    // scaleHeight.
    float scaleWidth = 1, scaleHeight = 1, shadowRadius;
    AzLodConfig lod = AzLodConfig.DISABLED;

    private AzEntityRendererConfig(Function<T, ResourceLocation> model, Function<T, ResourceLocation> texture) {
        this.model = model; this.texture = texture; renderType = e -> RenderType.m_110458_(texture.apply(e));
    }
    public static <T extends Entity> Builder<T> builder(ResourceLocation model, ResourceLocation texture) { return new Builder<>(e -> model, e -> texture); }
    public static <T extends Entity> Builder<T> builder(Function<T, ResourceLocation> model, Function<T, ResourceLocation> texture) { return new Builder<>(model, texture); }
    public ResourceLocation textureLocation(T entity) { return texture.apply(entity); }
    public RenderType getRenderType(T entity) { return renderType.apply(entity); }
    public float alpha(T entity) { return alpha.apply(entity); }
    public AzAnimator<?, T> createAnimator() { return (AzAnimator<?, T>) animatorProvider.get(); }
    public float shadowRadius() { return shadowRadius; }
    public List<AzRenderLayer<UUID, T>> renderLayers() { return layers; }

    public static class Builder<T extends Entity> {
        private final AzEntityRendererConfig<T> c;
        Builder(Function<T, ResourceLocation> model, Function<T, ResourceLocation> texture) { c = new AzEntityRendererConfig<>(model, texture); }
        public Builder<T> setAnimatorProvider(Supplier<? extends AzAnimator<?, ? extends T>> provider) { c.animatorProvider = provider; return this; }
        public Builder<T> setRenderType(RenderType type) { c.renderType = e -> type; return this; }
        public <E extends T> Builder<T> setRenderType(Function<E, RenderType> type) { c.renderType = (Function<T, RenderType>) type; return this; }
        public <E extends T> Builder<T> setAlpha(Function<E, Float> alpha) { c.alpha = (Function<T, Float>) alpha; return this; }
        public Builder<T> setBoneRenderTypeOverrideProvider(Function<AzBone, RenderType> f) { c.boneRenderTypeOverride = f; return this; }
        public Builder<T> setPrerenderEntry(UnaryOperator<AzRendererPipelineContext<UUID, T>> f) { c.prerender = f; return this; }
        public Builder<T> setRenderEntry(UnaryOperator<AzRendererPipelineContext<UUID, T>> f) { c.render = f; return this; }
        public Builder<T> setPostRenderEntry(UnaryOperator<AzRendererPipelineContext<UUID, T>> f) { c.postRender = f; return this; }
        /** The result type is raw so a raw model renderer (as some callers build) needs no unchecked conversion. */
        @SuppressWarnings("rawtypes")
        public Builder<T> setModelRenderer(BiFunction<AzEntityRendererPipeline<T>, AzLayerRenderer<UUID, T>, ? extends AzEntityModelRenderer> f) { c.modelRenderer = f; return this; }
        public Builder<T> addRenderLayer(AzRenderLayer<UUID, T> layer) { c.layers.add(layer); return this; }
        public Builder<T> setScale(float scale) { return setScale(scale, scale); }
        public Builder<T> setScale(float width, float height) { c.scaleWidth = width; c.scaleHeight = height; return this; }
        public Builder<T> setShadowRadius(float r) { c.shadowRadius = r; return this; }
        public Builder<T> withLodConfig(AzLodConfig lod) { c.lod = lod; return this; }
        public AzEntityRendererConfig<T> build() { return c; }
    }
}
