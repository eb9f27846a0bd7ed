/*
 * Builds client-side effect geometry in two ways. The god-fist ribbons and the sphere write
 * coloured vertices straight into a VertexConsumer, using the current PoseStack matrix. Each
 * lightning effect instead arranges a set of strands and passes each one to
 * LegendsClientUtil.renderLightning, taking its angles, offsets and lengths from draws on
 * entity.m_9236_().f_46441_; that same object also goes into renderLightning. In every method,
 * each m_85836_ on the PoseStack is matched by an m_85849_ before it returns. A running
 * lightningIndex gives each strand of one call its own index argument, and no state is kept
 * between calls.
 */
package org.galnetor.anime.util.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.tihyo.legends.utils.client.LegendsClientUtil;

import java.awt.Color;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Holds only static methods and no fields, so each result depends only on the arguments and the
 * draws made during the call.
 */
public class AnimeClientUtil {
    /**
     * Third-person preset: 32 ribbons at radius 0.13 plus up to 0.26 of spread, heads rising from
     * y 0.18 over 0.96, tails at least 0.58 below the head, widths up to 0.038.
     */
    public static void renderGodFistArmStreaks(PoseStack poseStack, MultiBufferSource buffer, float animationTime) {
        renderGodFistRibbons(poseStack, buffer, animationTime, 32, 0.13F, 0.26F, 0.18F, 0.96F, 0.58F, 0.038F);
    }
    /**
     * First-person preset: 28 ribbons that start lower, at y −0.30, travel a shorter 0.72 and have
     * slightly narrower rings and ribbons.
     */
    public static void renderGodFistFirstPersonArmStreaks(PoseStack poseStack, MultiBufferSource buffer, float animationTime) {
        renderGodFistRibbons(poseStack, buffer, animationTime, 28, 0.10F, 0.22F, -0.30F, 0.72F, 0.52F, 0.034F);
    }
    /**
     * Layout depends only on animationTime and the ribbon index, with no draws, so the same time
     * always gives the same picture.
     */
    private static void renderGodFistRibbons(PoseStack poseStack, MultiBufferSource buffer, float animationTime, int count,
                                             float baseRadius, float radiusSpread, float baseHeight, float travelHeight,
                                             float baseLength, float maxWidth) {
        // All ribbons of one call share this consumer and the matrix fetched once below, so the
        // pose must already be set when this is called.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
        Matrix4f positionMatrix = poseStack.m_85850_().m_252922_();
        for (int i = 0; i < count; i++) {
            // Each ribbon climbs at its own offset and wraps back to the bottom. At animationTime
            // 2, ribbon 1 has phase 0.76 + 0.137 = 0.897, while ribbon 2 has 1.034 % 1 = 0.034 and
            // so has just restarted at baseHeight. Java's % keeps the sign, so a negative time
            // gives a negative phase and heads below baseHeight.
            float phase = (animationTime * 0.38F + i * 0.137F) % 1.0F;
            // Consecutive ribbons step 2.39996 radians around the axis, plus a wobble of at most
            // ±0.42.
            float angle = i * 2.39996F + Mth.m_14031_(animationTime * 0.31F + i) * 0.42F;
            // The pulse swings between 0.44 and 1.0 and only scales the spread part of the radius.
            float pulse = 0.72F + 0.28F * Mth.m_14031_(animationTime * 0.7F + i * 1.73F);
            // i % 7 puts ribbons on seven rings. Ring 0 (i = 0, 7, 14…) sits exactly at baseRadius
            // and never pulses. For i = 3 at full pulse the radius is 0.13 + 0.26 × 0.5 = 0.26.
            float radius = baseRadius + radiusSpread * ((i % 7) / 6.0F) * pulse;
            float x = Mth.m_14089_(angle) * radius;
            float z = Mth.m_14031_(angle) * radius;
            float headY = baseHeight + phase * travelHeight;
            // The tail hangs baseLength below the head plus up to five extra steps of 0.065, so a
            // tail can be as much as 0.325 longer.
            float tailY = headY - baseLength - (i % 6) * 0.065F;
            // Width factors cycle 0.55, 0.70, 0.85, 1.00 with i % 4.
            float width = maxWidth * (0.55F + (i % 4) * 0.15F);
            // The colour cycles through four RGB triples in step with the width cycle:
            // (72,150,255), (255,35,22), (255,148,34) and (185,220,255). A given ribbon index
            // always has the same colour and width.
            int colorIndex = i % 4;
            int red = colorIndex == 0 ? 72 : colorIndex == 1 ? 255 : colorIndex == 2 ? 255 : 185;
            int green = colorIndex == 0 ? 150 : colorIndex == 1 ? 35 : colorIndex == 2 ? 148 : 220;
            int blue = colorIndex == 0 ? 255 : colorIndex == 1 ? 22 : colorIndex == 2 ? 34 : 255;
            renderGodFistRibbon(consumer, positionMatrix, x, headY, z, tailY, width, red, green, blue);
        }
    }
    // Two crossed quads that narrow and fade out towards the tail
    private static void renderGodFistRibbon(VertexConsumer consumer, Matrix4f matrix, float x, float headY, float z,
                                            float tailY, float width, int red, int green, int blue) {
        // First quad lies in the x–y plane. The head edge is ±width at alpha 235 and the tail edge
        // is ±0.35·width at alpha 0, so colour fades along the length.
        consumer.m_252986_(matrix, x - width, headY, z).m_6122_(red, green, blue, 235).m_5752_();
        consumer.m_252986_(matrix, x + width, headY, z).m_6122_(red, green, blue, 235).m_5752_();
        consumer.m_252986_(matrix, x + width * 0.35F, tailY, z).m_6122_(red, green, blue, 0).m_5752_();
        consumer.m_252986_(matrix, x - width * 0.35F, tailY, z).m_6122_(red, green, blue, 0).m_5752_();
        // Second quad repeats the shape along z through the same centre, giving the streak width
        // along both x and z.
        consumer.m_252986_(matrix, x, headY, z - width).m_6122_(red, green, blue, 235).m_5752_();
        consumer.m_252986_(matrix, x, headY, z + width).m_6122_(red, green, blue, 235).m_5752_();
        consumer.m_252986_(matrix, x, tailY, z + width * 0.35F).m_6122_(red, green, blue, 0).m_5752_();
        consumer.m_252986_(matrix, x, tailY, z - width * 0.35F).m_6122_(red, green, blue, 0).m_5752_();
    }
    /**
     * Builds a sphere around the current pose origin from stacks bands running from y = +radius
     * (theta 0) down to −radius (theta π), each split into slices around the full circle. Every
     * patch writes six vertices, so slices 16 and stacks 8 give 16 × 8 × 6 = 768. Zero slices or
     * stacks writes nothing, and all vertices share one colour, alpha included.
     */
    public static void renderSphere(PoseStack poseStack, VertexConsumer vertexConsumer, float radius, int slices, int stacks, Color color) {
        PoseStack.Pose last = poseStack.m_85850_();
        Matrix4f mat = last.m_252922_();

        for (int i = 0; i < stacks; i++) {
            // Theta runs from 0 to π, so y = cos(theta) goes from 1 to −1 down the stacks.
            float theta1 = ((float) i / stacks) * (float) Math.PI;
            float theta2 = ((float) (i + 1) / stacks) * (float) Math.PI;

            for (int j = 0; j < slices; j++) {
                float phi1 = ((float) j / slices) * (float) (Math.PI * 2);
                float phi2 = ((float) (j + 1) / slices) * (float) (Math.PI * 2);

                float[] x = new float[4];
                float[] y = new float[4];
                float[] z = new float[4];

                // The four corners go (theta1,phi1), (theta2,phi1), (theta2,phi2), (theta1,phi2)
                // around the patch. In the top band theta1 is 0, so corners 0 and 3 both sit at
                // the pole and the second triangle there has no area; the bottom band behaves the
                // same way at theta2 = π.
                x[0] = (float) (Math.sin(theta1) * Math.cos(phi1));
                y[0] = (float) Math.cos(theta1);
                z[0] = (float) (Math.sin(theta1) * Math.sin(phi1));

                x[1] = (float) (Math.sin(theta2) * Math.cos(phi1));
                y[1] = (float) Math.cos(theta2);
                z[1] = (float) (Math.sin(theta2) * Math.sin(phi1));

                x[2] = (float) (Math.sin(theta2) * Math.cos(phi2));
                y[2] = (float) Math.cos(theta2);
                z[2] = (float) (Math.sin(theta2) * Math.sin(phi2));

                x[3] = (float) (Math.sin(theta1) * Math.cos(phi2));
                y[3] = (float) Math.cos(theta1);
                z[3] = (float) (Math.sin(theta1) * Math.sin(phi2));

                // Each patch is drawn as two triangles
                vertexConsumer.m_252986_(mat, x[0] * radius, y[0] * radius, z[0] * radius)
                        .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).m_5752_();
                vertexConsumer.m_252986_(mat, x[1] * radius, y[1] * radius, z[1] * radius)
                        .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).m_5752_();
                vertexConsumer.m_252986_(mat, x[2] * radius, y[2] * radius, z[2] * radius)
                        .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).m_5752_();
                // The second triangle is 2, 3, 0, so with 0, 1, 2 both triangles follow the same
                // turn around the patch.
                vertexConsumer.m_252986_(mat, x[2] * radius, y[2] * radius, z[2] * radius)
                        .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).m_5752_();
                vertexConsumer.m_252986_(mat, x[3] * radius, y[3] * radius, z[3] * radius)
                        .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).m_5752_();
                vertexConsumer.m_252986_(mat, x[0] * radius, y[0] * radius, z[0] * radius)
                        .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).m_5752_();
            }
        }
    }
    /**
     * Drops the renderer argument and calls the LivingEntity version with the player.
     */
    public static void renderChidori(PoseStack poseStack, MultiBufferSource buffer, PlayerRenderer renderer, AbstractClientPlayer player, int packedLight, double length, float thickness, int amount, Color color, float alpha) {
        renderChidori(poseStack, buffer, player, packedLight, length, thickness, amount, color, alpha);
    }
    /**
     * Moves to a fixed spot at (0.45, −0.15, 0.35), then raises by 0.2 plus half of a draw. It
     * applies a 90 turn on Axis.f_252529_ and a turn of m_188503_(360) on Axis.f_252403_, so each
     * frame gets a new height and spin.
     */
    public static void renderChidori(PoseStack poseStack, MultiBufferSource buffer, LivingEntity entity, int packedLight, double length, float thickness, int amount, Color color, float alpha) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.45, -0.15F, 0.35);
        poseStack.m_252880_(0, 0.2F + entity.m_9236_().f_46441_.m_188501_() * 0.5F, 0);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.m_9236_().f_46441_.m_188503_(360)));
        for (int i = 0; i < amount; i++) {
            poseStack.m_85836_();
            // The scale comes before the shift, so the one-unit step per strand is shrunk too:
            // strand 3 lands 3 × 0.05 = 0.15 along x in the outer frame.
            poseStack.m_85841_(0.05F, 0.06F, 0.05F);
            // A single strand uses index 1, not 0, so it is both offset one unit and passed index
            // 1. With amount 3 the indices are 0, 1 and 2.
            int lightningIndex = amount == 1 ? 1 : i;
            poseStack.m_252880_(lightningIndex, 0, 0);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, length, thickness, lightningIndex, color, alpha);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
    }
    /**
     * Has no outer pose change: each strand is placed only inside its own scaled frame at
     * (−0.3·index, 10 + offset, 3 − 7·offset). For example, offset 0.5 and strand 2 give (−0.6,
     * 10.5, −0.5) in scaled units.
     */
    public static void drawKamehameha(PoseStack poseStack, MultiBufferSource buffer, PlayerModel<AbstractClientPlayer> modelPlayer, AbstractClientPlayer player, int packedLight, double length, float thickness, int amount, Color color, float alpha, float offset) {
        for (int i = 0; i < amount; i++) {
            poseStack.m_85836_();
            poseStack.m_85841_(0.05F, 0.06F, 0.05F);
            int lightningIndex = amount == 1 ? 1 : i;
            poseStack.m_85837_(lightningIndex * -0.3,10.0f + offset,3.0f - offset*7);
            LegendsClientUtil.renderLightning(player.m_9236_().f_46441_, poseStack, buffer, packedLight, length, thickness, lightningIndex, color, alpha);
            poseStack.m_85849_();
        }
    }
    /**
     * Same strand layout as renderChidori, with its own start at (0.6, −0.25, 0.35).
     */
    public static void renderChidoriFirstPerson(PoseStack poseStack, MultiBufferSource buffer, Player player, int packedLight, double length, float thickness, int amount, Color color, float alpha) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.6, -0.25, 0.35);
        poseStack.m_252880_(0, 0.2F + player.m_9236_().f_46441_.m_188501_() * 0.5F, 0);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(player.m_9236_().f_46441_.m_188503_(360)));
        for (int i = 0; i < amount; i++) {
            poseStack.m_85836_();
            poseStack.m_85841_(0.05F, 0.06F, 0.05F);
            int lightningIndex = amount == 1 ? 1 : i;
            poseStack.m_252880_(lightningIndex, 0, 0);
            LegendsClientUtil.renderLightning(player.m_9236_().f_46441_, poseStack, buffer, packedLight, length, thickness, lightningIndex, color, alpha);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
    }
    /**
     * Same sequence as renderChidori but centred on x and z, only lowered by 0.25 before the drawn
     * lift.
     */
    public static void renderLightningAOE(PoseStack poseStack, MultiBufferSource buffer, Entity entity, int packedLight, double length, float thickness, int amount, Color color, float alpha) {
        poseStack.m_85836_();
        poseStack.m_85837_(0, -0.25, 0);
        poseStack.m_252880_(0, 0.2F + entity.m_9236_().f_46441_.m_188501_() * 0.5F, 0);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.m_9236_().f_46441_.m_188503_(360)));
        for (int i = 0; i < amount; i++) {
            poseStack.m_85836_();
            poseStack.m_85841_(0.05F, 0.06F, 0.05F);
            int lightningIndex = amount == 1 ? 1 : i;
            poseStack.m_252880_(lightningIndex, 0, 0);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, length, thickness, lightningIndex, color, alpha);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
    }
    public static void renderLightningSpear(PoseStack poseStack, MultiBufferSource buffer, Entity entity, int packedLight, double length, float thickness, int amount, Color color, float alpha) {
        // This returns before any pose change, so zero or negative alpha or length draws nothing
        // and leaves the stack untouched.
        if (alpha <= 0.0F || length <= 0.0) {
            return;
        }

        // Strand counts have floors. With amount 3 they are 5 core, 8 outer and 5 branch strands;
        // with amount 6 they are 8, 12 and 7.
        int coreStrands = Math.max(4, amount + 2);
        int outerStrands = Math.max(8, amount * 2);
        int branchStrands = Math.max(5, amount + 1);
        // One counter runs through all three groups, so indices go 0 up to the total strand count
        // minus one.
        int lightningIndex = 0;

        poseStack.m_85836_();
        // This single Axis.f_252495_ turn of 90 applies to all three groups.
        poseStack.m_252781_(Axis.f_252495_.m_252977_(90));

        for (int i = 0; i < coreStrands; i++) {
            poseStack.m_85836_();
            // Core strands get a spin of draw × 360 and a sideways jitter of (d − 0.5) × 0.12; a
            // draw of 0.9 shifts by 0.048. They are drawn in white at 0.85 alpha with 0.16 of the
            // thickness.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_9236_().f_46441_.m_188501_() * 360));
            poseStack.m_85837_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 0.12F, 0, (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 0.12F);
            poseStack.m_85841_(0.022F, 0.055F, 0.022F);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, length, thickness * 0.16F, lightningIndex++, Color.WHITE, alpha * 0.85F);
            poseStack.m_85849_();
        }

        for (int i = 0; i < outerStrands; i++) {
            poseStack.m_85836_();
            float angle = entity.m_9236_().f_46441_.m_188501_() * 360;
            // Outer strands sit 0.14 + 0.32·d out from the centre, so a draw of 0.5 gives 0.30.
            // They are lifted by 0.3·d and leaned by (d − 0.5) × 12.
            float radius = 0.14F + entity.m_9236_().f_46441_.m_188501_() * 0.32F;
            poseStack.m_252781_(Axis.f_252436_.m_252977_(angle));
            poseStack.m_85837_(radius, entity.m_9236_().f_46441_.m_188501_() * 0.3F, 0);
            poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 12.0F));
            poseStack.m_85841_(0.018F, 0.05F, 0.018F);
            // Length is scaled by 0.88 + 0.18·d, so a draw of 0.5 gives 0.97 × length. These
            // strands use the given colour at 0.72 alpha.
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, length * (0.88 + entity.m_9236_().f_46441_.m_188500_() * 0.18), thickness * 0.13F, lightningIndex++, color, alpha * 0.72F);
            poseStack.m_85849_();
        }

        for (int i = 0; i < branchStrands; i++) {
            poseStack.m_85836_();
            // Branches start 0.6 + d × max(0.4, length − 1.2) along the spear. For length 5 and d
            // = 0.5 that is 0.6 + 1.9 = 2.5; for short spears the 0.4 floor keeps a small start
            // range.
            double branchStart = 0.6 + entity.m_9236_().f_46441_.m_188500_() * Math.max(0.4, length - 1.2);
            // Branch length is at least 0.9. For length 5 and d = 0.5 it is 5 × 0.20 = 1.0.
            double branchLength = Math.max(0.9, length * (0.14 + entity.m_9236_().f_46441_.m_188500_() * 0.12));
            poseStack.m_85837_(0, branchStart, 0);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_9236_().f_46441_.m_188501_() * 360));
            // Branches leave at 42 plus up to 34·d on Axis.f_252403_, and are drawn at 0.58 alpha
            // with 0.1 of the thickness.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(42.0F + entity.m_9236_().f_46441_.m_188501_() * 34.0F));
            poseStack.m_85841_(0.016F, 0.045F, 0.016F);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, branchLength, thickness * 0.1F, lightningIndex++, color, alpha * 0.58F);
            poseStack.m_85849_();
        }

        poseStack.m_85849_();
    }
    public static void renderLightningBurst(PoseStack poseStack, MultiBufferSource buffer, Entity entity, int packedLight, double radius, float thickness, int amount, Color color, float alpha) {
        // The radius is floored at 1.75. With amount 2 the counts are 10 vertical, 14 horizontal
        // iterations drawing two strands each (28), and 6 rotated strikes.
        float burstRadius = Math.max(1.75F, (float) radius);
        int verticalStrikeCount = Math.max(amount * 3, 10);
        int horizontalStrikeCount = Math.max(amount * 4, 14);
        int rotatedStrikeCount = Math.max(amount * 2, 6);
        // Entity height from m_20206_ is floored at 1.6.
        float baseHeight = Math.max(entity.m_20206_(), 1.6F);
        // Worked case with burstRadius 2 and height 1.8: fieldMinY = −1.8 and fieldHeight =
        // max(4.5, 4.2) = 4.5. verticalLength is then max(6, 4.5) = 6 and horizontalLength is
        // max(5.5, 3.5) = 5.5.
        float fieldMinY = -burstRadius * 0.9F;
        float fieldHeight = Math.max(baseHeight + burstRadius * 1.35F, burstRadius * 2.1F);
        float verticalLength = Math.max(6.0F, fieldHeight);
        float horizontalLength = Math.max(5.5F, burstRadius * 1.75F);
        int lightningIndex = 0;

        poseStack.m_85836_();

        for (int i = 0; i < verticalStrikeCount; i++) {
            poseStack.m_85836_();
            float angle = entity.m_9236_().f_46441_.m_188501_() * 360;
            // Vertical strikes sit 0.18 + 0.82·d of the radius out. They start near the bottom of
            // the field, since the lift is only d × 0.45 × radius above fieldMinY.
            float distance = burstRadius * (0.18F + entity.m_9236_().f_46441_.m_188501_() * 0.82F);
            float yOffset = fieldMinY + entity.m_9236_().f_46441_.m_188501_() * (burstRadius * 0.45F);
            // The angle is in degrees and is converted before cos and sin turn angle and distance
            // into x and z.
            poseStack.m_85837_(Math.cos(Math.toRadians(angle)) * distance, yOffset, Math.sin(Math.toRadians(angle)) * distance);
            poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 18.0F));
            poseStack.m_252781_(Axis.f_252529_.m_252977_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 12.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 14.0F));
            poseStack.m_85841_(0.015F, 0.055F, 0.015F);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, verticalLength, thickness * 0.16F, lightningIndex++, color, alpha);
            poseStack.m_85849_();
        }

        for (int i = 0; i < horizontalStrikeCount; i++) {
            poseStack.m_85836_();
            float angle = entity.m_9236_().f_46441_.m_188501_() * 360;
            float distance = burstRadius * (0.12F + entity.m_9236_().f_46441_.m_188501_() * 0.88F);
            float yOffset = fieldMinY + entity.m_9236_().f_46441_.m_188501_() * fieldHeight;
            // Even iterations turn on Axis.f_252403_ and odd ones on Axis.f_252529_, alternating
            // the two horizontal directions.
            boolean alongX = i % 2 == 0;
            poseStack.m_85837_(Math.cos(Math.toRadians(angle)) * distance, yOffset, Math.sin(Math.toRadians(angle)) * distance);
            if (alongX) {
                poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F + (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 10.0F));
            } else {
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F + (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 10.0F));
            }
            poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 18.0F));
            poseStack.m_85841_(0.014F, 0.05F, 0.014F);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, horizontalLength, thickness * 0.15F, lightningIndex++, color, alpha);
            poseStack.m_85849_();

            // Mirrored strike pointing the opposite way
            poseStack.m_85836_();
            poseStack.m_85837_(Math.cos(Math.toRadians(angle)) * distance, yOffset, Math.sin(Math.toRadians(angle)) * distance);
            if (alongX) {
                poseStack.m_252781_(Axis.f_252403_.m_252977_(-90.0F + (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 10.0F));
            } else {
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F + (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 10.0F));
            }
            poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 18.0F));
            poseStack.m_85841_(0.014F, 0.05F, 0.014F);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, horizontalLength, thickness * 0.15F, lightningIndex++, color, alpha);
            poseStack.m_85849_();
        }

        for (int i = 0; i < rotatedStrikeCount; i++) {
            poseStack.m_85836_();
            float angle = entity.m_9236_().f_46441_.m_188501_() * 360;
            // There is no minimum distance here, so a rotated strike can start right at the centre
            // and at most 0.75 of the radius out.
            float distance = burstRadius * entity.m_9236_().f_46441_.m_188501_() * 0.75F;
            float yOffset = fieldMinY + entity.m_9236_().f_46441_.m_188501_() * fieldHeight;
            poseStack.m_85837_(Math.cos(Math.toRadians(angle)) * distance, yOffset, Math.sin(Math.toRadians(angle)) * distance);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_9236_().f_46441_.m_188501_() * 360.0F));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-55.0F + entity.m_9236_().f_46441_.m_188501_() * 110.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-55.0F + entity.m_9236_().f_46441_.m_188501_() * 110.0F));
            poseStack.m_85841_(0.013F, 0.045F, 0.013F);
            // Length is max(2.4, 0.78 × radius): radius 2 gives 2.4 and radius 5 gives 3.9.
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, Math.max(2.4F, burstRadius * 0.78F), thickness * 0.12F, lightningIndex++, color, alpha);
            poseStack.m_85849_();
        }

        poseStack.m_85849_();
    }
    public static void renderLightningGroundWave(PoseStack poseStack, MultiBufferSource buffer, Entity entity, Vec3 look, int packedLight, double length, double halfWidth, float thickness, int amount, Color color, float alpha) {
        // Counts have floors: amount 4 gives 6 slices × 4 lanes, and amount 10 gives 10 × 7. Each
        // slice draws two strands per lane plus two crossbars.
        int sliceCount = Math.max(6, amount);
        int laneCount = Math.max(4, amount / 2 + 2);
        int lightningIndex = 0;

        poseStack.m_85836_();
        // Lifts everything 0.05 above the start point.
        poseStack.m_85837_(0, 0.05, 0);

        for (int slice = 0; slice < sliceCount; slice++) {
            // Progress runs evenly from 0 to 1 across slices (0, 0.2, … 1 for six). nextProgress
            // is clamped at 1, so on the last slice nextForward equals forward.
            float progress = sliceCount == 1 ? 1.0F : (float) slice / (float) (sliceCount - 1);
            float nextProgress = sliceCount == 1 ? 1.0F : Math.min(1.0F, (float) (slice + 1) / (float) (sliceCount - 1));
            // Slices advance along −z from 1.25 out to 1.25 + length; length 10 puts the last
            // slice at −11.25.
            float forward = -(1.25F + (float) length * progress);
            float nextForward = -(1.25F + (float) length * nextProgress);
            // Half-width grows from 14% to 100% of halfWidth with a floor of 0.55. For halfWidth
            // 3, slice 0 gets max(0.55, 0.42) = 0.55 and the last slice gets 3.
            float sliceHalfWidth = (float) Math.max(0.55, halfWidth * (0.14 + progress * 0.86));
            // Height grows linearly from 1.55 at the first slice to 3.55 at the last.
            float sliceHeight = 1.55F + progress * 2.0F;

            for (int lane = 0; lane < laneCount; lane++) {
                // Lanes spread evenly edge to edge. Four lanes give laneProgress 0, 1/3, 2/3 and
                // 1, which is lateral −w, −w/3, w/3 and w.
                float laneProgress = laneCount == 1 ? 0.5F : (float) lane / (float) (laneCount - 1);
                float lateral = -sliceHalfWidth + (sliceHalfWidth * 2.0F * laneProgress);

                poseStack.m_85836_();
                // Upright strand for this lane, of the slice height, with a small lean from two
                // draws.
                poseStack.m_85837_(lateral, 0, forward);
                poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 16.0F));
                poseStack.m_252781_(Axis.f_252529_.m_252977_((entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 8.0F));
                poseStack.m_85841_(0.013F, 0.05F, 0.013F);
                LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, sliceHeight, thickness * 0.16F, lightningIndex++, color, alpha);
                poseStack.m_85849_();

                poseStack.m_85836_();
                // Connector raised to min(1.2, 0.58 × height) and laid toward the next slice. Its
                // length is the gap plus 0.85, at least 1.2: length 10 over 6 slices gives 2 +
                // 0.85 = 2.85, and the last slice, with no gap, gets 1.2.
                poseStack.m_252880_(lateral, Math.min(1.2F, sliceHeight * 0.58F), forward);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F + (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 10.0F));
                poseStack.m_85841_(0.012F, 0.045F, 0.012F);
                LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, Math.max(1.2F, Math.abs(nextForward - forward) + 0.85F), thickness * 0.12F, lightningIndex++, color, alpha);
                poseStack.m_85849_();
            }

            poseStack.m_85836_();
            // Lower crossbar at 45% of the slice height, spanning the full slice width and at
            // least 1.6.
            poseStack.m_85837_(0, sliceHeight * 0.45F, forward);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F + (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 8.0F));
            poseStack.m_85841_(0.012F, 0.045F, 0.012F);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, Math.max(1.6F, sliceHalfWidth * 2.0F), thickness * 0.12F, lightningIndex++, color, alpha);
            poseStack.m_85849_();

            poseStack.m_85836_();
            // Upper crossbar at 90% of the height, thinner, spanning 1.55 × half-width and at
            // least 1.2.
            poseStack.m_85837_(0, sliceHeight * 0.9F, forward);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F + (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * 8.0F));
            poseStack.m_85841_(0.011F, 0.04F, 0.011F);
            LegendsClientUtil.renderLightning(entity.m_9236_().f_46441_, poseStack, buffer, packedLight, Math.max(1.2F, sliceHalfWidth * 1.55F), thickness * 0.10F, lightningIndex++, color, alpha);
            poseStack.m_85849_();
        }

        poseStack.m_85849_();
    }
}
