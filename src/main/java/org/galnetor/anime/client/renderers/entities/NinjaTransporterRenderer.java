/*
 * Draws NinjaTransporterEntity from a fixed model and texture, with NinjaTransporterAnimator
 * driving its animation.
 */
package org.galnetor.anime.client.renderers.entities;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.NinjaTransporterAnimator;
import org.galnetor.anime.entity.NinjaTransporterEntity;

public class NinjaTransporterRenderer extends AzEntityRenderer<NinjaTransporterEntity> {

    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath("anime", "geo/ninja_transporter.geo.json");
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/ninja_transporter.png");

    /**
     * Builds a fresh config per renderer from the two static locations, with no scale, LOD or
     * render-type settings beyond the defaults.
     */
    public NinjaTransporterRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(GEO, TEX)
                .setAnimatorProvider(NinjaTransporterAnimator::new)
                .build(), context);
    }
}
