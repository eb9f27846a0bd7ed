// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Runs the config's pipeline for each render: pre-render entry, the entity's animator, layers,
 * model (no bones), render entry, post-render entry. Draws nothing.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AzEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    private final AzEntityRendererConfig config;
    private final AzEntityRendererPipeline<T> pipeline = new AzEntityRendererPipeline<>(this);
    private final AzLayerRenderer<UUID, T> layerRenderer;
    private final AzEntityModelRenderer<T> modelRenderer;
    private final Map<Entity, AzAnimator<?, T>> animators = new WeakHashMap<>();

    protected AzEntityRenderer(AzEntityRendererConfig<? super T> config, EntityRendererProvider.Context context) {
        super(context);
        this.config = config;
        f_114477_ = this.config.shadowRadius();
        layerRenderer = new AzLayerRenderer<>(this.config.renderLayers());
        modelRenderer = (AzEntityModelRenderer<T>) this.config.modelRenderer.apply(pipeline, layerRenderer);
    }

    public AzAnimator<?, T> getAnimator(T entity) { return animators.computeIfAbsent(entity, e -> config.createAnimator()); }

    // Unlike the library, this never applies the config's scale to the pose stack, and the model
    // renderer draws no bones, so only the entries, the layers and the animator run.
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        RenderType type = config.getRenderType(entity);
        AzRendererPipelineContext ctx = pipeline.context();
        ctx.populate(entity, pose, buffers, type, type == null ? null : buffers.m_6299_(type), partialTick, light, OverlayTexture.f_118083_);
        ctx.setAlpha(config.alpha(entity));
        ctx = (AzRendererPipelineContext) config.prerender.apply(ctx);
        AzAnimator animator = getAnimator(entity);
        if (animator != null) animator.animate(entity, partialTick);
        layerRenderer.applyPreRenderLayers(ctx);
        modelRenderer.render(ctx, false);
        layerRenderer.applyRenderLayers(ctx);
        ctx = (AzRendererPipelineContext) config.render.apply(ctx);
        config.postRender.apply(ctx);
    }

    public ResourceLocation m_5478_(T entity) { return config.textureLocation(entity); }
}
