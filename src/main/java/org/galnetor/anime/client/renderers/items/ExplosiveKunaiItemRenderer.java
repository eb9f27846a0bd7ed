/*
 * Registers the explosive kunai item's look with AzureLib from its geo model and texture, setting
 * no other options, so everything else comes from AzItemRenderer and the builder's defaults.
 */
package org.galnetor.anime.client.renderers.items;

import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererConfig;

import net.minecraft.resources.ResourceLocation;

public class ExplosiveKunaiItemRenderer extends AzItemRenderer {

    private static final ResourceLocation GEO =
            ResourceLocation.fromNamespaceAndPath("anime", "geo/explosive_kunai.geo.json");
    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("anime", "textures/item/explosive_kunai.png");

    public ExplosiveKunaiItemRenderer() {
        super(AzItemRendererConfig.builder(GEO, TEX).build());
    }
}
