/*
 * Draws the Daikokuten pillar through AzureLib and multiplies the model evenly by the entity's
 * spawn scale for the partial tick being drawn. The pre-render hook pushes a pose before scaling
 * and the post-render hook pops it, so the scale stays out of later entity draws.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DaikokutenPillarEntity;

/**
 * Renderer for the Daikokuten pillar. Scales the model uniformly about the
 * entity origin by the entity's spawn scale.
 */
public class DaikokutenPillarRenderer extends AzEntityRenderer<DaikokutenPillarEntity> {

    public DaikokutenPillarRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(
                        ResourceLocation.fromNamespaceAndPath("anime", "geo/daikokuten_pillar.geo.json"),
                        ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/daikokuten_pillar.png"))
                .setRenderType(RenderType.m_110458_(ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/daikokuten_pillar.png")))
                .setPrerenderEntry(ctx -> {
                    DaikokutenPillarEntity pillar = (DaikokutenPillarEntity) ctx.animatable();
                    PoseStack poseStack = ctx.poseStack();
                    float grow = pillar.getSpawnScale(ctx.partialTick());
                    poseStack.m_85836_();
                    // With no translation the model scales about the entity origin, so a spawn
                    // scale of 0.5 halves every distance from that point.
                    poseStack.m_85841_(grow, grow, grow);
                    return ctx;
                })
                .setPostRenderEntry(ctx -> {
                    ctx.poseStack().m_85849_();
                    return ctx;
                })
                .build(), context);
        // Shadow radius in blocks, which stays at 1.25 while the model grows.
        this.f_114477_ = 1.25f;
    }
}
