/*
 * Renders the water bullet projectile through AzureLib with an AzProjectileEntityRenderer as its
 * model renderer, a scale of 0.75 and WaterBulletJutsuEntityAnimator. The prerender callback opens
 * a pose entry and reorients the model, and the post-render callback closes that entry, so the two
 * callbacks must stay paired.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.entities.AzProjectileEntityRenderer;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.WaterBulletJutsuEntityAnimator;
import org.galnetor.anime.entity.projectiles.WaterBulletJutsuEntity;
import org.joml.Vector3f;

public class WaterBulletJutsuEntityRenderer
        extends AzEntityRenderer<WaterBulletJutsuEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "geo/water_bullet.geo.json"
            );

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "textures/entities/projectiles/water_bullet.png"
            );

    public WaterBulletJutsuEntityRenderer(EntityRendererProvider.Context context) {
        // Everything in this chain is fixed once when the renderer is built; only the two
        // callbacks act on each frame.
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setRenderType(RenderType.m_110473_(TEXTURE))

                        .setModelRenderer(
                                (pipeline, layerRenderer) ->
                                        new AzProjectileEntityRenderer(
                                                pipeline,
                                                layerRenderer,
                                                new Vector3f(
                                                        -0.02F,
                                                        -0.22F,
                                                        -0.02F
                                                )
                                        )
                        )

                        .setScale(0.75F, 0.75F)

                        .setPrerenderEntry(azCtx -> {
                            PoseStack poseStack = azCtx.poseStack();

                            poseStack.m_85836_();

                            // Turns the model 90 degrees before the flip below, so the flip acts
                            // on the already turned axes.
                            poseStack.m_252781_(
                                    Axis.f_252392_.m_252977_(90.0F)
                            );

                            // Negating both X and Z is the same as a 180-degree turn about Y, so
                            // the model is turned around without being mirrored.
                            poseStack.m_85841_(-1.0F, 1.0F, -1.0F);

                            return azCtx;
                        })

                        .setPostRenderEntry(azCtx -> {
                            // Closes the entry opened in the prerender callback, undoing the turn
                            // and flip before anything else is rendered.
                            azCtx.poseStack().m_85849_();
                            return azCtx;
                        })

                        .setAnimatorProvider(WaterBulletJutsuEntityAnimator::new)
                        .build(),
                context
        );
    }
}
