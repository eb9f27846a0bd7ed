/*
 * Renders the thunderclap arrow as an AzureLib model wrapped in lightning whose look grows with
 * the entity's karma stage. The pre-render entry opens a pose frame and turns and flips the model
 * the same way the thrown sword renderer does. The render entry draws two lightning cores and a
 * stage-dependent number of random branches inside a nested frame, then shifts and scales the
 * outer frame for the model. The post-render entry closes the outer frame, so each m_85836_ here
 * has a matching m_85849_.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.entities.AzProjectileEntityRenderer;

import java.awt.Color;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.client.animation.entities.ThunderclapArrowEntityAnimator;
import org.galnetor.anime.entity.projectiles.ThunderclapArrowEntity;
import org.galnetor.anime.util.client.AnimeClientUtil;
import org.joml.Vector3f;

public class ThunderclapArrowEntityRenderer extends AzEntityRenderer<ThunderclapArrowEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/thunderclap_arrow.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/thunderclap_arrow.png");

    public ThunderclapArrowEntityRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110460_(TEXTURE, true))
                .setModelRenderer((pipeline, layerRenderer) ->
                        new AzProjectileEntityRenderer(pipeline, layerRenderer, new Vector3f(-0.02F, -0.22f, -0.02F))
                )
                .setScale(2f, 2f)
                .setPrerenderEntry((azCtx) -> {
                    PoseStack poseStack = azCtx.poseStack();

                    poseStack.m_85836_();

                    poseStack.m_252781_(Axis.f_252392_.m_252977_(90f));
                    poseStack.m_85841_(-1f, 1f, -1f);

                    return azCtx;
                })
                .setRenderEntry((azCtx) -> {
                    PoseStack poseStack = azCtx.poseStack();
                    MultiBufferSource bufferSource = azCtx.multiBufferSource();
                    ThunderclapArrowEntity entity = (ThunderclapArrowEntity) azCtx.animatable();
                    int light = azCtx.packedLight();

                    // Only stages 1 to 3 have their own values, and any other stage, such as 0 or
                    // 4, takes the defaults: scale 1.0, thickness 0.2, no branches, no spread and
                    // gray. Length is the exception because it scales with karma directly, so
                    // stage 4 still gets 3.0.
                    int karma = entity.getKarmaStage();
                    float modelScale = switch (karma) {
                        case 1 -> 1.02F;
                        case 2 -> 1.04F;
                        case 3 -> 1.08F;
                        default -> 1.0F;
                    };

                    // Stage 3 gives 2.0 + 3 * 0.25 = 2.75.
                    double length = 2.0 + karma * 0.25;
                    // Higher stages get a thinner core, while modelScale, branch count and spread
                    // all rise.
                    float coreThickness = switch (karma) {
                        case 1 -> 0.19F;
                        case 2 -> 0.17F;
                        case 3 -> 0.15F;
                        default -> 0.2F;
                    };

                    int branchCount = switch (karma) {
                        case 1 -> 2;
                        case 2 -> 4;
                        case 3 -> 7;
                        default -> 0;
                    };

                    float spread = switch (karma) {
                        case 1 -> 0.22F;
                        case 2 -> 0.48F;
                        case 3 -> 0.85F;
                        default -> 0.0F;
                    };

                    Color karmaColor = switch (karma) {
                        case 1 -> new Color(90, 170, 255);
                        case 2 -> new Color(70, 150, 255);
                        case 3 -> new Color(120, 210, 255);
                        default -> Color.GRAY;
                    };

                    // This inner frame wraps all the lightning and closes before the model offset
                    // below, so that offset does not move or scale the lightning.
                    poseStack.m_85836_();

                    AnimeClientUtil.renderLightningAOE(
                            poseStack,
                            bufferSource,
                            entity,
                            light,
                            length,
                            coreThickness,
                            1,
                            Color.WHITE,
                            0.95f
                    );

                    // The second core uses three quarters of the first core's thickness in the
                    // stage color and starts from the same pose; at stage 3 that is 0.15 * 0.75 =
                    // 0.1125.
                    AnimeClientUtil.renderLightningAOE(
                            poseStack,
                            bufferSource,
                            entity,
                            light,
                            length,
                            coreThickness * 0.75f,
                            1,
                            karmaColor,
                            0.85f
                    );

                    for (int i = 0; i < branchCount; i++) {
                        // Each branch gets its own frame, so its random offset applies only to
                        // that branch and does not build up across iterations.
                        poseStack.m_85836_();

                        // New values are drawn from entity.m_9236_().f_46441_ on every call, so
                        // branch placement is not fixed from one frame to the next.
                        float angle = entity.m_9236_().f_46441_.m_188501_() * (float)(Math.PI * 2.0);
                        // The radius falls between 30% and 100% of spread. At stage 3, with spread
                        // 0.85, that is 0.255 to 0.85, and the z jitter below stays within ±0.19.
                        float radius = spread * 0.30F + entity.m_9236_().f_46441_.m_188501_() * Math.max(0.0F, spread - spread * 0.30F);

                        poseStack.m_252880_(
                                Mth.m_14089_(angle) * radius,
                                Mth.m_14031_(angle) * radius,
                                (entity.m_9236_().f_46441_.m_188501_() - 0.5F) * spread * 0.45F
                        );

                        // Branches run 65% to 120% of the core length, which is about 1.79 to 3.3
                        // at stage 3. They are drawn at 55% of the core thickness.
                        double branchLength = length * (0.65 + entity.m_9236_().f_46441_.m_188500_() * 0.55);
                        // Even-numbered branches use the stage color and odd-numbered ones a fixed
                        // pale blue.
                        Color branchColor = (i % 2 == 0) ? karmaColor : new Color(185, 225, 255);

                        AnimeClientUtil.renderLightningAOE(
                                poseStack,
                                bufferSource,
                                entity,
                                light,
                                branchLength,
                                coreThickness * 0.55F,
                                1,
                                branchColor,
                                karma >= 3 ? 0.80F : 0.72F
                        );

                        poseStack.m_85849_();
                    }

                    poseStack.m_85849_();

                    // Applied after the inner frame closes, so it moves only the model drawn after
                    // this entry. This offset and modelScale stay in the outer frame until the
                    // post-render entry closes it.
                    poseStack.m_85837_(
                            0.5500000007450581,
                            0.0,
                            -0.05000000074505806
                    );

                    poseStack.m_85841_(modelScale, modelScale, modelScale);

                    return azCtx;
                })
                .setPostRenderEntry((azCtx) -> {
                    azCtx.poseStack().m_85849_();
                    return azCtx;
                })
                .setAnimatorProvider(ThunderclapArrowEntityAnimator::new)
                .build(), context);
    }
}
