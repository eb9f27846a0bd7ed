/*
 * Draws the chidori senbon as glowing needle geometry built from the entity's visual direction; no
 * model or texture is involved. Two perpendicular unit vectors are derived from that direction. A
 * wide, translucent outer needle and a thin, opaque inner core are then drawn from the same
 * points, each made of two crossed tapered quads whose ends fade to zero alpha. After that, the
 * base entity render runs.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.entity.projectiles.ChidoriSenbonEntity;
import org.joml.Matrix4f;

public class ChidoriSenbonRenderer extends EntityRenderer<ChidoriSenbonEntity> {
    /**
     * The tail sits 1.35 behind the origin and the tip 0.55 ahead, so a needle spans 1.9 along the
     * direction.
     */
    private static final double TAIL_LENGTH = 1.35D;
    private static final double TIP_LENGTH = 0.55D;
    /**
     * These are half-widths: each is added to and subtracted from the waist, so the outer needle
     * is 0.11 wide and the core 0.032.
     */
    private static final double OUTER_WIDTH = 0.055D;
    private static final double INNER_WIDTH = 0.016D;

    public ChidoriSenbonRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(
            ChidoriSenbonEntity entity,
            float yaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int lightLevel
    ) {
        Vec3 direction = entity.getVisualDirection();
        // A nearly vertical direction would make its cross product with the Y axis close to zero,
        // so in that case the X axis is used as the reference instead.
        Vec3 referenceAxis = Math.abs(direction.f_82480_) > 0.95D
                ? new Vec3(1.0D, 0.0D, 0.0D)
                : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 side = direction.m_82537_(referenceAxis).m_82541_();
        // Perpendicular to both the direction and the side vector; for example, direction (0,1,0)
        // picks X as the reference, giving side (0,0,-1) and upright (1,0,0).
        Vec3 upright = side.m_82537_(direction).m_82541_();

        Vec3 tail = direction.m_82490_(-TAIL_LENGTH);
        Vec3 tip = direction.m_82490_(TIP_LENGTH);
        // The widest point of the needle, 0.18 behind the origin.
        Vec3 waist = direction.m_82490_(-0.18D);

        poseStack.m_85836_();
        // Vertices are transformed by the current top pose; nothing is pushed onto it, so the push
        // and pop leave it unchanged.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Each vertex carries only a position and a colour, as the lightning render type expects.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
        // The outer glow is drawn before the core, using the same points and only a different
        // width and colour.
        renderCrossedNeedle(consumer, matrix, tail, waist, tip, side, upright, OUTER_WIDTH, 40, 205, 255, 115);
        renderCrossedNeedle(consumer, matrix, tail, waist, tip, side, upright, INNER_WIDTH, 245, 255, 255, 255);
        poseStack.m_85849_();

        super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, lightLevel);
    }

    private static void renderCrossedNeedle(
            VertexConsumer consumer,
            Matrix4f matrix,
            Vec3 tail,
            Vec3 waist,
            Vec3 tip,
            Vec3 side,
            Vec3 upright,
            double width,
            int red,
            int green,
            int blue,
            int alpha
    ) {
        // One quad spans the side plane and the other the upright plane, so the needle keeps a
        // visible width from every viewing angle.
        renderTaperedQuad(consumer, matrix, tail, waist, tip, side.m_82490_(width), red, green, blue, alpha);
        renderTaperedQuad(consumer, matrix, tail, waist, tip, upright.m_82490_(width), red, green, blue, alpha);
    }

    private static void renderTaperedQuad(
            VertexConsumer consumer,
            Matrix4f matrix,
            Vec3 tail,
            Vec3 waist,
            Vec3 tip,
            Vec3 width,
            int red,
            int green,
            int blue,
            int alpha
    ) {
        // Vertex order runs tail, waist plus width, tip, waist minus width, forming a diamond; the
        // tail and tip carry alpha 0, so colour fades toward both ends.
        vertex(consumer, matrix, tail, red, green, blue, 0);
        vertex(consumer, matrix, waist.m_82549_(width), red, green, blue, alpha);
        vertex(consumer, matrix, tip, red, green, blue, 0);
        vertex(consumer, matrix, waist.m_82546_(width), red, green, blue, alpha);
    }

    private static void vertex(
            VertexConsumer consumer,
            Matrix4f matrix,
            Vec3 pos,
            int red,
            int green,
            int blue,
            int alpha
    ) {
        // The position is cast to float and transformed by the given matrix.
        consumer.m_252986_(matrix, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_6122_(red, green, blue, alpha)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(ChidoriSenbonEntity entity) {
        // Returns the block atlas; the needle vertices carry no texture coordinates.
        return TextureAtlas.f_118259_;
    }
}
