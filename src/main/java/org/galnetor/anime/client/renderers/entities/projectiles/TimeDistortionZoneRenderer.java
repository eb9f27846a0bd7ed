/*
 * Draws a time distortion zone entirely from quads built in code, not from its blank model. The
 * render override reads radius, height, a tick-based time and a life fraction from the entity and
 * folds the life values into one shared alpha. It shifts the drawing origin down, then calls
 * static helpers that each append four-vertex faces to the same LASER vertex consumer: a floor
 * disc, flat rings, staggered ripples, a broken vertical curtain, two spiral ribbons and a circle
 * of tilted shards. Each helper reads the current pose matrix on entry, so all of them must run
 * between the override's opening and closing pose calls.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.utils.client.LegendsRenderTypes;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.entity.projectiles.TimeDistortionZoneEntity;
import org.joml.Matrix4f;

public class TimeDistortionZoneRenderer
        extends AzEntityRenderer<TimeDistortionZoneEntity> {

    public static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("anime", "geo/blank.geo.json");

    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("anime", "textures/entity/blank.png");

    /**
     * Configures the AzureLib base with the blank model and texture and a render type built from
     * TEXTURE; no other method in this class reads that config.
     */
    public TimeDistortionZoneRenderer(EntityRendererProvider.Context context) {
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setRenderType(RenderType.m_110473_(TEXTURE))
                        .build(),
                context
        );
    }

    /**
     * Never calls the base render, so only the quads written here to the LASER buffer appear.
     * Layers are appended in a fixed order, floor first and fractures last, and every one is
     * scaled by the same alpha.
     */
    @Override
    public void m_7392_(
            TimeDistortionZoneEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight
    ) {
        final float radius = entity.getRadius();
        final float height = entity.getZoneHeight();
        // Adds partialTick to f_19797_ so the animated terms advance between ticks; every helper
        // gets this one value, which keeps the layers in step.
        final float time = entity.f_19797_ + partialTick;
        final float lifeProgress = entity.getLifeProgress(partialTick);

        // fadeIn hits its upper bound of 1 once lifeProgress is 0.25; at 0.1 it is 0.4, so the
        // zone fades in over the first quarter of that progress.
        final float fadeIn = Mth.m_14036_(lifeProgress * 4.0F, 0.0F, 1.0F);
        // fadeOut stays 1 while getLife() is 12 or more and drops linearly below that, e.g. 6
        // gives 0.5; at 0 nothing is drawn, because every helper returns early on an alpha of
        // 0.010 or less.
        final float fadeOut = Mth.m_14036_(entity.getLife() / 12.0F, 0.0F, 1.0F);
        final float alpha = fadeIn * fadeOut;

        // Opens a pose entry that the last call of this method closes, so the offset below stays
        // local to this entity.
        poseStack.m_85836_();
        // Lowers the origin by half the zone height, minus 0.03, so helpers that build upward from
        // y = 0 straddle the entity; with height 4 the base sits at -1.97 and the curtain top at
        // 2.03.
        poseStack.m_85837_(0.0, -height * 0.50 + 0.03, 0.0);

        // Every layer writes into this one consumer; the layers differ only in geometry and vertex
        // colour.
        VertexConsumer laser =
                bufferSource.m_6299_(LegendsRenderTypes.LASER);

        // Faint black floor disc.
        drawDiscBand(
                poseStack,
                laser,
                0.0F,
                radius * 0.94F,
                0.0F,
                0.010F, 0.010F, 0.012F,
                0.22F * alpha,
                packedLight
        );

        // White domain boundary.
        drawRing(
                poseStack,
                laser,
                radius * 0.88F,
                Math.max(0.18F, radius * 0.035F),
                0.010F,
                0.88F, 0.88F, 0.90F,
                0.78F * alpha,
                packedLight
        );

        // Dark inner boundary.
        drawRing(
                poseStack,
                laser,
                radius * 0.52F,
                Math.max(0.08F, radius * 0.018F),
                0.014F,
                0.050F, 0.050F, 0.060F,
                0.82F * alpha,
                packedLight
        );

        // Expanding ripple rings, staggered in time.
        for (int i = 0; i < 3; i++) {
            // Each ripple starts radius*0.75 age units after the previous one; with radius 8,
            // ripples 1 and 2 begin once time*0.72 passes 6 and 12, around time 8.3 and 16.7, and
            // are skipped before that.
            float pulseAge = time * 0.72F - i * (radius * 0.75F);

            if (pulseAge < 0.0F) {
                continue;
            }

            // The remainder wraps each ripple back to the centre after radius*0.95. With radius 8
            // and time 20, ripple 0 has pulseAge 14.4, ringRadius 6.8, progress about 0.89 and
            // ringAlpha about 0.058*alpha, so rings fade as they grow. Just after a wrap the
            // radius is near 0 and drawRing skips it.
            float ringRadius = pulseAge % (radius * 0.95F);
            float progress = ringRadius / (radius * 0.95F);
            float ringAlpha = (1.0F - progress) * 0.55F * alpha;

            // Keeps each ripple about 0.012 above the floor disc, plus a 0.006-scaled term that
            // shifts with time and index so the three do not move in unison.
            float y = 0.012F + 0.006F * Mth.m_14031_(time * 0.70F + i);

            // The middle ripple (i == 1) is near-black and the other two light grey, echoing the
            // white and dark boundary rings.
            drawRing(
                    poseStack,
                    laser,
                    ringRadius,
                    Math.max(0.06F, radius * 0.015F),
                    y,
                    i == 1 ? 0.08F : 0.78F,
                    i == 1 ? 0.08F : 0.78F,
                    i == 1 ? 0.09F : 0.80F,
                    ringAlpha,
                    packedLight
            );
        }

        // The curtain sits at 0.98 of the radius, outside the white boundary at 0.88, and rises
        // the full zone height from the lowered base.
        renderBrokenVoidCurtain(
                poseStack,
                laser,
                radius * 0.98F,
                height,
                time,
                alpha,
                packedLight
        );

        // Bigger white time ribbon.
        renderTimeRibbon(
                poseStack,
                laser,
                time,
                height,
                radius * 0.62F,
                radius * 0.18F,
                0.20F,
                3,
                28,
                0.90F, 0.90F, 0.92F,
                0.30F * alpha,
                packedLight
        );

        // Dark inverted ribbon.
        renderTimeRibbon(
                poseStack,
                laser,
                time + 2.4F,
                height,
                radius * 0.45F,
                radius * 0.10F,
                0.14F,
                2,
                24,
                0.030F, 0.030F, 0.040F,
                0.42F * alpha,
                packedLight
        );

        // Drawn at y = 0.030, above the floor disc and the flat rings; each shard runs from just
        // inside 0.96 of the radius to beyond it.
        renderTimeFractures(
                poseStack,
                laser,
                radius * 0.96F,
                0.030F,
                time,
                alpha,
                packedLight
        );

        // Closes the entry opened at the start; without it the downward offset would remain on the
        // stack for whatever renders next.
        poseStack.m_85849_();
    }

    /**
     * Builds a cylinder of 9 stacked bands, each cut into angular slices, and skips slices whose
     * fragment value falls below 0.48 so the wall looks torn. Fragment mixes slice index, layer
     * and a slowly advancing time, so the gaps shift gradually.
     */
    private static void renderBrokenVoidCurtain(
            PoseStack ps,
            VertexConsumer vc,
            float radius,
            float height,
            float time,
            float alpha,
            int light
    ) {
        if (alpha <= 0.010F) {
            return;
        }

        Matrix4f mat = ps.m_85850_().m_252922_();

        // Slice count grows with radius but never falls below 64: radius 7.84 gives 39, so 64 is
        // used; radius 20 gives 100.
        int segments = Math.max(64, (int)(radius * 5.0F));
        int layers = 9;

        for (int layer = 0; layer < layers; layer++) {
            // Bands split the height evenly; with height 4.5 each is 0.5 tall.
            float y0 = (float)layer / (float)layers * height;
            float y1 = (float)(layer + 1) / (float)layers * height;

            for (int i = 0; i < segments; i++) {
                float fragment = Mth.m_14031_(i * 12.9898F + layer * 4.1414F + time * 0.025F);

                // Skip some slices so it looks broken, not solid.
                if (fragment < 0.48F) {
                    continue;
                }

                float a0 = (float)i / (float)segments * (float)(Math.PI * 2.0);
                // The end angle uses i + 1.15, so each slice reaches 15% of a slice width into the
                // next.
                float a1 = (float)(i + 1.15F) / (float)segments * (float)(Math.PI * 2.0);

                // Moves each slice's radius in or out by up to 0.22, differently per slice, layer
                // and time.
                float wobble = Mth.m_14031_(time * 0.045F + i * 0.73F + layer) * 0.22F;
                float localRadius = radius + wobble;

                float x0 = Mth.m_14089_(a0) * localRadius;
                float z0 = Mth.m_14031_(a0) * localRadius;
                float x1 = Mth.m_14089_(a1) * localRadius;
                float z1 = Mth.m_14031_(a1) * localRadius;

                // Only slices where (i + layer) is a multiple of 4 are light (0.82); the rest are
                // near-black. Adding the layer shifts the light slices by one position per band.
                float shade = ((i + layer) & 3) == 0 ? 0.82F : 0.015F;
                // Drawn slices have fragment of at least 0.48, so their alpha starts at about
                // 0.294*alpha (0.16 + 0.28*0.48).
                float localAlpha = alpha * (0.16F + 0.28F * Math.abs(fragment));

                // The bottom edge runs from (a0, y0) to (a1, y0 + 0.08) and the top edge from (a1,
                // y1) back to (a0, y1 - 0.06), so slices are slanted; the top vertices carry 42%
                // of the bottom alpha, which fades each band upward.
                vc.m_252986_(mat, x0, y0, z0)
                        .m_85950_(shade, shade, shade, localAlpha)
                        .m_85969_(light)
                        .m_5752_();
                vc.m_252986_(mat, x1, y0 + 0.08F, z1)
                        .m_85950_(shade, shade, shade, localAlpha)
                        .m_85969_(light)
                        .m_5752_();
                vc.m_252986_(mat, x1, y1, z1)
                        .m_85950_(shade, shade, shade, localAlpha * 0.42F)
                        .m_85969_(light)
                        .m_5752_();
                vc.m_252986_(mat, x0, y1 - 0.06F, z0)
                        .m_85950_(shade, shade, shade, localAlpha * 0.42F)
                        .m_85969_(light)
                        .m_5752_();
            }
        }
    }

    /**
     * Draws a flat annulus at height y from radius to radius + thickness, one face per segment.
     * Skips rings with radius up to 0.010, thickness up to 0.001 or alpha up to 0.010.
     */
    private static void drawRing(
            PoseStack ps,
            VertexConsumer vc,
            float radius,
            float thickness,
            float y,
            float r,
            float g,
            float b,
            float alpha,
            int light
    ) {
        if (radius <= 0.010F || thickness <= 0.001F || alpha <= 0.010F) {
            return;
        }

        Matrix4f mat = ps.m_85850_().m_252922_();

        // At least 48 segments, 10 per unit of radius; the white boundary at radius 8 is at 7.04
        // and gets 70.
        int segments = Math.max(48, (int)(radius * 10.0F));
        float inner = Math.max(0.0F, radius);
        float outer = inner + thickness;

        for (int i = 0; i < segments; i++) {
            float a0 = (float)(i * Math.PI * 2.0D / segments);
            float a1 = (float)((i + 1) * Math.PI * 2.0D / segments);

            float x0i = Mth.m_14089_(a0) * inner;
            float z0i = Mth.m_14031_(a0) * inner;
            float x1i = Mth.m_14089_(a1) * inner;
            float z1i = Mth.m_14031_(a1) * inner;

            float x0o = Mth.m_14089_(a0) * outer;
            float z0o = Mth.m_14031_(a0) * outer;
            float x1o = Mth.m_14089_(a1) * outer;
            float z1o = Mth.m_14031_(a1) * outer;

            // The order inner a0, inner a1, outer a1, outer a0 walks the face's edge in one
            // direction; swapping two entries would cross its edges.
            vc.m_252986_(mat, x0i, y, z0i).m_85950_(r, g, b, alpha).m_85969_(light).m_5752_();
            vc.m_252986_(mat, x1i, y, z1i).m_85950_(r, g, b, alpha).m_85969_(light).m_5752_();
            vc.m_252986_(mat, x1o, y, z1o).m_85950_(r, g, b, alpha).m_85969_(light).m_5752_();
            vc.m_252986_(mat, x0o, y, z0o).m_85950_(r, g, b, alpha).m_85969_(light).m_5752_();
        }
    }

    /**
     * Same layout as drawRing but with explicit inner and outer radii. With innerRadius 0, as for
     * the floor disc, both inner corners sit at the centre, so each face becomes a wedge and the
     * band fills a whole disc. A band whose outer radius is not above the inner one is skipped.
     */
    private static void drawDiscBand(
            PoseStack ps,
            VertexConsumer vc,
            float innerRadius,
            float outerRadius,
            float y,
            float r,
            float g,
            float b,
            float alpha,
            int light
    ) {
        if (outerRadius <= innerRadius || alpha <= 0.010F) {
            return;
        }

        Matrix4f mat = ps.m_85850_().m_252922_();

        // For the floor disc at radius 8 the outer radius is 7.52, giving 60 segments.
        int segments = Math.max(48, (int)(outerRadius * 8.0F));

        for (int i = 0; i < segments; i++) {
            float a0 = (float)(i * Math.PI * 2.0D / segments);
            float a1 = (float)((i + 1) * Math.PI * 2.0D / segments);

            float x0i = Mth.m_14089_(a0) * innerRadius;
            float z0i = Mth.m_14031_(a0) * innerRadius;
            float x1i = Mth.m_14089_(a1) * innerRadius;
            float z1i = Mth.m_14031_(a1) * innerRadius;

            float x0o = Mth.m_14089_(a0) * outerRadius;
            float z0o = Mth.m_14031_(a0) * outerRadius;
            float x1o = Mth.m_14089_(a1) * outerRadius;
            float z1o = Mth.m_14031_(a1) * outerRadius;

            vc.m_252986_(mat, x0i, y, z0i).m_85950_(r, g, b, alpha).m_85969_(light).m_5752_();
            vc.m_252986_(mat, x1i, y, z1i).m_85950_(r, g, b, alpha).m_85969_(light).m_5752_();
            vc.m_252986_(mat, x1o, y, z1o).m_85950_(r, g, b, alpha).m_85969_(light).m_5752_();
            vc.m_252986_(mat, x0o, y, z0o).m_85950_(r, g, b, alpha).m_85969_(light).m_5752_();
        }
    }

    /**
     * Builds a blue-tinted shell of 10 stacked bands that narrows from 0.92 of radius at the base
     * to 0.68 at the top, each corner's radius varying by a time- and angle-dependent term scaled
     * by 0.12. Base vertices are darker and more opaque than top ones.
     */
    private static void renderDistortionShell(
            PoseStack ps,
            VertexConsumer vc,
            float radius,
            float height,
            float time,
            float alpha,
            int light
    ) {
        if (alpha <= 0.010F) {
            return;
        }

        Matrix4f mat = ps.m_85850_().m_252922_();

        int segments = Math.max(32, (int)(radius * 6.0F));
        int layers = 10;

        for (int yLayer = 0; yLayer < layers; yLayer++) {
            float t0 = (float)yLayer / (float)layers;
            float t1 = (float)(yLayer + 1) / (float)layers;

            float y0 = t0 * height;
            float y1 = t1 * height;

            // At the top (t = 1) the factor is 0.92 - 0.24 = 0.68; halfway up it is 0.80.
            float shell0 = radius * (0.92F - t0 * 0.24F);
            float shell1 = radius * (0.92F - t1 * 0.24F);

            for (int i = 0; i < segments; i++) {
                float a0 = (float)(i * Math.PI * 2.0D / segments);
                float a1 = (float)((i + 1) * Math.PI * 2.0D / segments);

                float wobble0 = 0.12F * Mth.m_14031_(time * 0.08F + a0 * 3.0F + t0 * 8.0F);
                float wobble1 = 0.12F * Mth.m_14031_(time * 0.08F + a1 * 3.0F + t1 * 8.0F);

                // Each corner computes its wobble from its own angle and band edge, so a corner
                // shared with a neighbouring face gets the same radius in both and the shell has
                // no cracks.
                float r00 = shell0 + wobble0;
                float r01 = shell0 + 0.12F * Mth.m_14031_(time * 0.08F + a1 * 3.0F + t0 * 8.0F);
                float r10 = shell1 + 0.12F * Mth.m_14031_(time * 0.08F + a0 * 3.0F + t1 * 8.0F);
                float r11 = shell1 + wobble1;

                float x00 = Mth.m_14089_(a0) * r00;
                float z00 = Mth.m_14031_(a0) * r00;

                float x01 = Mth.m_14089_(a1) * r01;
                float z01 = Mth.m_14031_(a1) * r01;

                float x10 = Mth.m_14089_(a0) * r10;
                float z10 = Mth.m_14031_(a0) * r10;

                float x11 = Mth.m_14089_(a1) * r11;
                float z11 = Mth.m_14031_(a1) * r11;

                // Alpha falls from 0.75*alpha at the base to 0.30*alpha at the top.
                float localAlpha0 = alpha * (0.75F - t0 * 0.45F);
                float localAlpha1 = alpha * (0.75F - t1 * 0.45F);

                vc.m_252986_(mat, x00, y0, z00)
                        .m_85950_(0.10F, 0.12F, 0.25F, localAlpha0)
                        .m_85969_(light)
                        .m_5752_();
                vc.m_252986_(mat, x01, y0, z01)
                        .m_85950_(0.10F, 0.12F, 0.25F, localAlpha0)
                        .m_85969_(light)
                        .m_5752_();
                vc.m_252986_(mat, x11, y1, z11)
                        .m_85950_(0.22F, 0.30F, 0.70F, localAlpha1)
                        .m_85969_(light)
                        .m_5752_();
                vc.m_252986_(mat, x10, y1, z10)
                        .m_85950_(0.22F, 0.30F, 0.70F, localAlpha1)
                        .m_85969_(light)
                        .m_5752_();
            }
        }
    }

    /**
     * Draws a flat ribbon that makes turns full revolutions from y = 0 to height while its
     * centre-line radius moves from baseRadius to topRadius; the whole spiral turns by time*0.070
     * radians. Each step is one face whose edges lie either side of the centre line, across the
     * path.
     */
    private static void renderTimeRibbon(
            PoseStack ps,
            VertexConsumer vc,
            float time,
            float height,
            float baseRadius,
            float topRadius,
            float ribbonWidth,
            int turns,
            int stepsPerTurn,
            float r,
            float g,
            float b,
            float alpha,
            int light
    ) {
        if (alpha <= 0.010F || height <= 0.010F) {
            return;
        }

        Matrix4f mat = ps.m_85850_().m_252922_();

        // The white ribbon gets 3*28 = 84 steps and the dark one 2*24 = 48; the floor of 16
        // matters only for smaller products.
        int steps = Math.max(16, turns * stepsPerTurn);
        float totalAngle = turns * (float)(Math.PI * 2.0D);
        float spin = time * 0.070F;

        for (int i = 0; i < steps; i++) {
            float t0 = (float)i / (float)steps;
            float t1 = (float)(i + 1) / (float)steps;

            float y0 = t0 * height;
            float y1 = t1 * height;

            // The radius blends by t; for the white ribbon at zone radius 8 it narrows from 4.96
            // at the base to 1.44 at the top.
            float r0 = Mth.m_14179_(t0, baseRadius, topRadius);
            float r1 = Mth.m_14179_(t1, baseRadius, topRadius);

            float a0 = t0 * totalAngle + spin;
            float a1 = t1 * totalAngle + spin;

            float cx0 = Mth.m_14089_(a0) * r0;
            float cz0 = Mth.m_14031_(a0) * r0;

            float cx1 = Mth.m_14089_(a1) * r1;
            float cz1 = Mth.m_14031_(a1) * r1;

            // (tx, tz) is the horizontal direction at right angles to the radius, so the ribbon's
            // width lies along the circle rather than pointing outward.
            float tx0 = -Mth.m_14031_(a0);
            float tz0 = Mth.m_14089_(a0);

            float tx1 = -Mth.m_14031_(a1);
            float tz1 = Mth.m_14089_(a1);

            // Half-width varies from 0.55 to 1.05 times ribbonWidth along the ribbon and over
            // time; the white ribbon's 0.20 gives 0.11 to 0.21.
            float w0 = ribbonWidth * (0.80F + 0.25F * Mth.m_14031_(time * 0.12F + t0 * 6.0F));
            float w1 = ribbonWidth * (0.80F + 0.25F * Mth.m_14031_(time * 0.12F + t1 * 6.0F));

            float lx0 = cx0 + tx0 * w0;
            float lz0 = cz0 + tz0 * w0;
            float rx0 = cx0 - tx0 * w0;
            float rz0 = cz0 - tz0 * w0;

            float lx1 = cx1 + tx1 * w1;
            float lz1 = cz1 + tz1 * w1;
            float rx1 = cx1 - tx1 * w1;
            float rz1 = cz1 - tz1 * w1;

            // Alpha fades from 0.95 at the base to 0.50 at the top, and the right edge gets 60% of
            // the left, softening one side.
            float aFade0 = alpha * (0.95F - 0.45F * t0);
            float aFade1 = alpha * (0.95F - 0.45F * t1);

            vc.m_252986_(mat, lx0, y0, lz0).m_85950_(r, g, b, aFade0).m_85969_(light).m_5752_();
            vc.m_252986_(mat, rx0, y0, rz0).m_85950_(r, g, b, aFade0 * 0.60F).m_85969_(light).m_5752_();
            vc.m_252986_(mat, rx1, y1, rz1).m_85950_(r, g, b, aFade1 * 0.60F).m_85969_(light).m_5752_();
            vc.m_252986_(mat, lx1, y1, lz1).m_85950_(r, g, b, aFade1).m_85969_(light).m_5752_();
        }
    }

    /**
     * Draws 18 shards spaced evenly around the circle; the whole set turns by time*0.050 radians
     * and each shard jitters by up to 0.18 radians. Each shard is a face 0.080 radians wide from
     * an inner edge near radius - 0.5 at height y to an outer edge near radius + 0.9, raised by h0
     * and h1.
     */
    private static void renderTimeFractures(
            PoseStack ps,
            VertexConsumer vc,
            float radius,
            float y,
            float time,
            float alpha,
            int light
    ) {
        if (alpha <= 0.010F) {
            return;
        }

        Matrix4f mat = ps.m_85850_().m_252922_();

        int shards = 18;

        for (int i = 0; i < shards; i++) {
            float baseAngle = (float)i / (float)shards * (float)(Math.PI * 2.0D) + time * 0.050F;
            float jitter = 0.18F * Mth.m_14031_(time * 0.15F + i * 2.3F);

            float a0 = baseAngle + jitter;
            float a1 = a0 + 0.080F;

            float inner = radius - 0.50F - 0.25F * Mth.m_14031_(time * 0.11F + i);
            float outer = radius + 0.90F + 0.45F * Mth.m_14031_(time * 0.13F + i * 1.7F);

            // h1 is always 0.35 above h0, so the outer edge slants across the shard; h0 stays
            // between 0.25 and 1.05.
            float h0 = 0.25F + 0.80F * Math.abs(Mth.m_14031_(time * 0.12F + i));
            float h1 = h0 + 0.35F;

            float x0i = Mth.m_14089_(a0) * inner;
            float z0i = Mth.m_14031_(a0) * inner;
            float x1i = Mth.m_14089_(a1) * inner;
            float z1i = Mth.m_14031_(a1) * inner;

            float x0o = Mth.m_14089_(a0) * outer;
            float z0o = Mth.m_14031_(a0) * outer;
            float x1o = Mth.m_14089_(a1) * outer;
            float z1o = Mth.m_14031_(a1) * outer;

            // Inner vertices are near-white at localAlpha and outer ones near-black at 45% of it,
            // so shards darken toward their outer ends.
            float localAlpha = alpha * (0.35F + 0.45F * Math.abs(Mth.m_14031_(time * 0.20F + i)));

            vc.m_252986_(mat, x0i, y, z0i)
                    .m_85950_(0.92F, 0.92F, 0.94F, localAlpha)
                    .m_85969_(light)
                    .m_5752_();
            vc.m_252986_(mat, x1i, y, z1i)
                    .m_85950_(0.92F, 0.92F, 0.94F, localAlpha)
                    .m_85969_(light)
                    .m_5752_();
            vc.m_252986_(mat, x1o, y + h1, z1o)
                    .m_85950_(0.010F, 0.010F, 0.015F, localAlpha * 0.45F)
                    .m_85969_(light)
                    .m_5752_();
            vc.m_252986_(mat, x0o, y + h0, z0o)
                    .m_85950_(0.010F, 0.010F, 0.015F, localAlpha * 0.45F)
                    .m_85969_(light)
                    .m_5752_();
        }
    }
}
