/*
 * Draws the kirin projectile as an animated geo model through the animated-entity renderer, with
 * every setting given once in the constructor. These are the kirin model and texture, a render
 * type built from that texture, a uniform 1.15 scale and the kirin animator. No pre-render or
 * post-render entries are set, so no extra pose changes are applied.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.KirinAnimator;
import org.galnetor.anime.entity.projectiles.KirinEntity;

public class KirinRenderer extends AzEntityRenderer<KirinEntity> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/kirin.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime",
            "textures/jutsu/kirin.png");

    public KirinRenderer(EntityRendererProvider.Context context) {
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setScale(1.15f)
                        .setRenderType(RenderType.m_234338_(TEXTURE))

                        .setAnimatorProvider(KirinAnimator::new)
                        .build(),
                context
        );
    }
}
