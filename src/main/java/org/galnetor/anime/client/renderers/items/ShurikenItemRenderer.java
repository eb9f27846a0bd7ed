/*
 * Sets up the shuriken item's AzureLib renderer from its geo model and texture; no render type,
 * animator or offset is set, so those come from the builder's defaults.
 */
package org.galnetor.anime.client.renderers.items;

import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererConfig;

import net.minecraft.resources.ResourceLocation;

public class ShurikenItemRenderer extends AzItemRenderer {
    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath( "anime", "geo/shuriken.geo.json");
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath( "anime", "textures/item/shuriken.png");
    public ShurikenItemRenderer()
    {
        super(AzItemRendererConfig.builder(GEO, TEX)
                .build());
    }
}
