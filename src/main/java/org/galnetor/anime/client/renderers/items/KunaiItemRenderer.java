/*
 * Sets up the plain kunai item's AzureLib renderer from its geo model and texture; the texture
 * path is the same one the wire kunai entity and item renderers use.
 */
package org.galnetor.anime.client.renderers.items;

import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererConfig;

import net.minecraft.resources.ResourceLocation;

public class KunaiItemRenderer extends AzItemRenderer {
    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath( "anime", "geo/kunai.geo.json");
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath( "anime", "textures/item/kunai.png");
    public KunaiItemRenderer()
    {
        super(AzItemRendererConfig.builder(GEO, TEX)
                .build());
    }
}
