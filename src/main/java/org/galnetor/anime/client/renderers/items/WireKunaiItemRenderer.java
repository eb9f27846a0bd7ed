/*
 * Sets up the wire kunai item's AzureLib renderer with the same model and texture paths as the
 * wire kunai entity renderer, so the held and thrown kunai share one geo file and texture.
 */
package org.galnetor.anime.client.renderers.items;

import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererConfig;

import net.minecraft.resources.ResourceLocation;

public class WireKunaiItemRenderer extends AzItemRenderer {
    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath( "anime", "geo/wire_kunai.geo.json");
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath( "anime", "textures/item/kunai.png");
    public WireKunaiItemRenderer()
    {
        super(AzItemRendererConfig.builder(GEO, TEX)
                .build());
    }
}
