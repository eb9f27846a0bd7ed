// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.item;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Runs the config's pipeline for an item stack (animator, layers, entries); draws nothing. */
public class AzItemRenderer {
    protected final AzItemRendererConfig config;
    private final Map<ItemStack, AzAnimator<?, ItemStack>> animators = new WeakHashMap<>();
    private final AzRendererPipelineContext<UUID, ItemStack> ctx = new AzRendererPipelineContext<>();
    public int renderCount;

    public AzItemRenderer(AzItemRendererConfig config) { this.config = config; }
    public AzAnimator<?, ItemStack> getAnimator(ItemStack stack) { return animators.computeIfAbsent(stack, s -> config.animatorProvider.get()); }

    /**
     * The display context is ignored here and the partial tick is fixed at 0, so each call feeds
     * the animator the same time value.
     */
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light) {
        renderCount++;
        RenderType type = config.renderType.apply(stack);
        ctx.populate(stack, pose, buffers, type, buffers.m_6299_(type), 0, light, OverlayTexture.f_118083_);
        AzRendererPipelineContext<UUID, ItemStack> c = config.prerender.apply(ctx);
        AzAnimator<?, ItemStack> animator = getAnimator(stack);
        if (animator != null) animator.animate(stack, 0);
        for (AzRenderLayer<UUID, ItemStack> l : config.layers) { l.preRender(c); l.render(c); }
        c = config.render.apply(c);
        config.postRender.apply(c);
    }
}
