/*
 * Renders the world slash wave through AzureLib with its geo model, texture and
 * WorldSlashEntityAnimator. The prerender hook pushes a pose, orients it from the entity's
 * interpolated yaw, pitch and rotation offset, and stretches it by the current width; the
 * post-render hook pops it.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.math.Axis;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.client.animation.entities.WorldSlashEntityAnimator;
import org.galnetor.anime.entity.projectiles.WorldSlashEntity;

public class WorldSlashEntityRenderer extends AzEntityRenderer<WorldSlashEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("anime", "geo/slash_wave.geo.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/slash_wave.png");

    public WorldSlashEntityRenderer(EntityRendererProvider.Context ctx) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110443_(TEXTURE, true))
                .setPrerenderEntry(azCtx -> {
                    WorldSlashEntity entity = (WorldSlashEntity) azCtx.animatable();
                    var ps = azCtx.poseStack();
                    ps.m_85836_();

                    ps.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(azCtx.partialTick(), entity.f_19859_, entity.m_146908_()) - 270.0F));
                    ps.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(azCtx.partialTick(), entity.f_19860_, entity.m_146909_())));
                    ps.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
                    // Width scales x and z while height stays at 2, so getCurrentWidth sets how
                    // wide the wave looks each frame; a width of 0 flattens it to nothing.
                    ps.m_85841_(entity.getCurrentWidth(), 2f, entity.getCurrentWidth());
                    // The translation comes after the scale, so it moves in scaled units: with
                    // width 2 the 0.55 x shift becomes 1.1 units along the turned x axis and the
                    // -0.05 z shift becomes -0.1.
                    ps.m_85837_(0.55f, 0.0f, -0.05f);

                    return azCtx;
                })
                .setPostRenderEntry(azCtx -> {
                    azCtx.poseStack().m_85849_();
                    return azCtx;
                })
                .setAnimatorProvider(WorldSlashEntityAnimator::new)
                .build(), ctx);
    }
}
