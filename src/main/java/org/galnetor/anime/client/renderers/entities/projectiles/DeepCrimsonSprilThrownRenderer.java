/*
 * Draws the Deep Crimson Spril projectile through AzureLib, using the Rasengan geometry with a
 * separate texture and DeepCrimsonSprilAnimator for animation. Each frame the pre-render hook
 * pushes a pose and points the model along the entity's yaw and pitch, interpolated for the
 * partial tick. It then adds the entity's rotation offset, enlarges the model eightfold and shifts
 * it, and the post-render hook pops that pose.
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

import org.galnetor.anime.client.animation.entities.DeepCrimsonSprilAnimator;
import org.galnetor.anime.entity.projectiles.DeepCrimsonSprilThrown;

/**
 * Deep Crimson Spril orb renderer: uses the Rasengan model, oriented along the
 * entity's interpolated yaw and pitch plus its rotation offset, at a fixed 8x scale.
 */
public class DeepCrimsonSprilThrownRenderer extends AzEntityRenderer<DeepCrimsonSprilThrown> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/rasengan.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/jutsu/karma_blast.png");

    public DeepCrimsonSprilThrownRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110460_(TEXTURE, true))
                .setPrerenderEntry(ctx -> {
                    DeepCrimsonSprilThrown entity = (DeepCrimsonSprilThrown) ctx.animatable();
                    PoseStack poseStack = ctx.poseStack();
                    poseStack.m_85836_();
                    // Yaw is lerped from the last tick to this one, then offset by 270 degrees.
                    // With a previous yaw of 10, a current yaw of 20 and a partial tick of 0.5,
                    // the turn is 15 - 270 = -255 degrees.
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(ctx.partialTick(), entity.f_19859_, entity.m_146908_()) - 270.0f));
                    // The lerped pitch is negated and applied about Z after the yaw turn, so it
                    // tilts the model inside the frame that the yaw has already turned.
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(ctx.partialTick(), entity.f_19860_, entity.m_146909_())));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
                    poseStack.m_85841_(8, 8, 8);
                    // The shift follows the scale, so it is in scaled units: 0.55 and -0.05 become
                    // 4.4 and -0.4 blocks.
                    poseStack.m_85837_(0.5500000007450581, 0.0, -0.05000000074505806);
                    return ctx;
                })
                .setPostRenderEntry(ctx -> {
                    ctx.poseStack().m_85849_();
                    return ctx;
                })
                .setAnimatorProvider(DeepCrimsonSprilAnimator::new)
                .build(), context);
    }

    @Override
    public void m_7392_(DeepCrimsonSprilThrown entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Passes every argument through unchanged, so drawing matches the base AzureLib renderer.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
