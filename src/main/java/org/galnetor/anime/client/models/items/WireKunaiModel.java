/*
 * Resolves the wire kunai item's AzureLib assets, with each getter returning a fixed private
 * constant regardless of the item passed in.
 */
package org.galnetor.anime.client.models.items;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.items.WireKunaiItem;

public class WireKunaiModel extends GeoModel<WireKunaiItem> {
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/wire_kunai.geo.json");
    /**
     * Points at the plain kunai texture rather than a wire-specific file, so this item shares its
     * skin with the kunai model while keeping its own geometry and animation.
     */
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/kunai.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/wire_kunai.animation.json");
    @Override
    public ResourceLocation getModelResource(WireKunaiItem object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(WireKunaiItem object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(WireKunaiItem object) {
        return animation;
    }
}
