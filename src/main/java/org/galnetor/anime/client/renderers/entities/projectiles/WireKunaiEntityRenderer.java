/*
 * Renders the thrown wire kunai through AzureLib with a geo model, the kunai item texture and
 * WireKunaiEntityAnimator; the prerender hook pushes and orients a pose that the post-render hook
 * pops, so the two hooks must stay paired.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.math.Axis;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.client.animation.entities.WireKunaiEntityAnimator;
import org.galnetor.anime.entity.projectiles.WireKunaiEntity;

public class WireKunaiEntityRenderer extends AzEntityRenderer<WireKunaiEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("anime", "geo/wire_kunai.geo.json");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("anime", "textures/item/kunai.png");

    public WireKunaiEntityRenderer(EntityRendererProvider.Context ctx) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110443_(TEXTURE, true))
                .setPrerenderEntry(azCtx -> {
                    WireKunaiEntity anim = (WireKunaiEntity) azCtx.animatable();
                    var ps = azCtx.poseStack();
                    // Pushed here and popped only in the post-render entry, so the rotations and
                    // scale below stay in effect while the model draws. Each angle blends the
                    // previous and current value by partialTick: prior yaw 10, yaw 20 and
                    // partialTick 0.5 give 15, a turn of 15-270 = -255 degrees, and an
                    // interpolated pitch of 10 gives a tilt of -10+35 = 25.
                    ps.m_85836_();

                    // yaw (turn)
                    ps.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(azCtx.partialTick(), anim.f_19859_, anim.m_146908_()) - 270.0F));
                    // pitch (nose up/down)
                    ps.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(azCtx.partialTick(), anim.f_19860_, anim.m_146909_()) + 35));
                    // rotation offset
                    ps.m_252781_(Axis.f_252529_.m_252977_(anim.getRotOffset()));

                    ps.m_85841_(0.18F, 0.18F, 0.18F);
                    return azCtx;
                })
                .setPostRenderEntry(azCtx -> {
                    // Without this pop the kunai's transforms would carry over into later draws on
                    // the same stack.
                    azCtx.poseStack().m_85849_();
                    return azCtx;
                })
                .setAnimatorProvider(WireKunaiEntityAnimator::new)
                .build(), ctx);
    }
}
