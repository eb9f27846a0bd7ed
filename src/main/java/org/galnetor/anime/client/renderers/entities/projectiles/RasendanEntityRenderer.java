package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.client.animation.entities.RasendanAnimator;
import org.galnetor.anime.entity.projectiles.RasendanEntity;

/**
 * Renders the Rasendan projectile through the AzureLib entity renderer, configured in the
 * constructor with model, texture, render type and animator. Before each draw, the pre-render
 * entry pushes a pose and turns the model to the entity's interpolated yaw and pitch. It then
 * applies the entity's rotation offset and shifts the model sideways. The post-render entry pops
 * that pose again. The render override only forwards to the superclass.
 */
public class RasendanEntityRenderer extends AzEntityRenderer<RasendanEntity> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/rasengan.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/jutsu/rasendan.png");

    public RasendanEntityRenderer(EntityRendererProvider.Context ctx) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setPrerenderEntry(azCtx -> {
                    RasendanEntity entity = (RasendanEntity) azCtx.animatable();
                    PoseStack poseStack = azCtx.poseStack();
                    // This push is balanced by the pop in the post-render entry; both lambdas must
                    // change together.
                    poseStack.m_85836_();
                    // Yaw is interpolated between the previous and current rotation by the partial
                    // tick. Subtracting 270 turns the model's forward axis to line up with the
                    // entity's heading.
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(azCtx.partialTick(),
                            entity.f_19859_, entity.m_146908_()) - 270));
                    // Pitch is interpolated the same way and negated, so the model tilts against
                    // the sign of the entity's pitch.
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(
                            -Mth.m_14179_(azCtx.partialTick(),
                                    entity.f_19860_, entity.m_146909_())
                    ));
                    // The entity's own rotation offset about X is applied after heading and pitch,
                    // in the rotated frame.
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
                    // The translation comes after the rotations, so the shift of 0.55 in X and
                    // -0.05 in Z is along the model's turned axes, not along world axes.
                    poseStack.m_85837_(0.5 + 0.05f, 0, -0.05f);
                    return azCtx;
                })
                .setPostRenderEntry(azCtx -> {
                    azCtx.poseStack().m_85849_();
                    return azCtx;
                })
                .setRenderType(RenderType.m_110460_(TEXTURE, true))
                .setAnimatorProvider(RasendanAnimator::new)
                .build(), ctx
        );
    }

    /**
     * Adds no behaviour; all drawing, including the pose work in the config lambdas, happens in
     * the superclass call.
     */
    @Override
    public void m_7392_(RasendanEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
