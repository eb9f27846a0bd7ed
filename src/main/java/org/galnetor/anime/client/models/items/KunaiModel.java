/*
 * Resolves the kunai item's AzureLib assets: each getter returns a fixed private location and
 * never looks at the item argument.
 */
package org.galnetor.anime.client.models.items;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.items.KunaiItem;

public class KunaiModel extends GeoModel<KunaiItem> {
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/kunai.geo.json");
    /**
     * The wire kunai model names this same texture file, so editing it changes both items.
     */
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/kunai.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/kunai.animation.json");
    @Override
    public ResourceLocation getModelResource(KunaiItem object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(KunaiItem object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(KunaiItem object) {
        return animation;
    }
}
