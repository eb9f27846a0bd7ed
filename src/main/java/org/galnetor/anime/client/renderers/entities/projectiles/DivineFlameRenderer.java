/*
 * Draws the divine flame projectile through AzureLib with its own geometry and texture, animated
 * by DivineFlameAnimator. The pre-render hook pushes a pose and points the model along the
 * entity's yaw and pitch, lerped for the partial tick, plus its rotation offset. It then shifts
 * the model, and the post-render hook pops that pose. The render override passes its arguments
 * through unchanged.
 */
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

import org.galnetor.anime.client.animation.entities.DivineFlameAnimator;
import org.galnetor.anime.entity.projectiles.DivineFlameEntity;

public class DivineFlameRenderer extends AzEntityRenderer<DivineFlameEntity> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/divine_flame.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/divine_flame.png");

    public DivineFlameRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110460_(TEXTURE, true))
                .setPrerenderEntry(ctx -> {
                    DivineFlameEntity entity = (DivineFlameEntity) ctx.animatable();
                    PoseStack poseStack = ctx.poseStack();
                    poseStack.m_85836_();
                    // At a partial tick of 0 the previous yaw is used as it is, so a previous yaw
                    // of 90 gives 90 - 270 = -180 degrees.
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(ctx.partialTick(), entity.f_19859_, entity.m_146908_()) - 270.0f));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(ctx.partialTick(), entity.f_19860_, entity.m_146909_())));
                    // The rotation offset is applied last, about X, so vertices get it before the
                    // pitch and yaw turns.
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
                    poseStack.m_85841_(1, 1, 1);
                    // Because the scale before it is 1, this shift is in blocks: 0.55 along X and
                    // -0.05 along Z of the rotated frame.
                    poseStack.m_85837_(0.5500000007450581, 0.0, -0.05000000074505806);
                    return ctx;
                })
                .setPostRenderEntry(ctx -> {
                    ctx.poseStack().m_85849_();
                    return ctx;
                })
                .setAnimatorProvider(DivineFlameAnimator::new)
                .build(), context);
    }

    @Override
    public void m_7392_(DivineFlameEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
