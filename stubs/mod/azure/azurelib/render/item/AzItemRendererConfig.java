// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.item;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** What an AzItemRenderer is built from (locations kept, never read). */
public class AzItemRendererConfig {
    final Function<ItemStack, ResourceLocation> model, texture;
    Supplier<? extends AzAnimator<?, ItemStack>> animatorProvider = () -> null;
    Function<ItemStack, RenderType> renderType;
    Function<AzBone, RenderType> boneRenderTypeOverride = b -> null;
    UnaryOperator<AzRendererPipelineContext<UUID, ItemStack>> prerender = c -> c, render = c -> c, postRender = c -> c;
    final List<AzRenderLayer<UUID, ItemStack>> layers = new ArrayList<>();
    boolean useNewOffset;
    float scaleWidth = 1, scaleHeight = 1;

    private AzItemRendererConfig(Function<ItemStack, ResourceLocation> model, Function<ItemStack, ResourceLocation> texture) {
        this.model = model; this.texture = texture; renderType = s -> RenderType.m_110458_(texture.apply(s));
    }
    public static Builder builder(ResourceLocation model, ResourceLocation texture) { return new Builder(s -> model, s -> texture); }

    /**
     * Offers fewer setters than the library's item builder (no render type, layers, entries or
     * scale). Values such as useNewOffset and the bone override are stored, but this stub never
     * reads them.
     */
    public static class Builder {
        private final AzItemRendererConfig c;
        Builder(Function<ItemStack, ResourceLocation> model, Function<ItemStack, ResourceLocation> texture) { c = new AzItemRendererConfig(model, texture); }
        public Builder setAnimatorProvider(Supplier<? extends AzAnimator<?, ItemStack>> provider) { c.animatorProvider = provider; return this; }
        public Builder setBoneRenderTypeOverrideProvider(Function<AzBone, RenderType> f) { c.boneRenderTypeOverride = f; return this; }
        public Builder useNewOffset(boolean b) { c.useNewOffset = b; return this; }
        public AzItemRendererConfig build() { return c; }
    }
}
