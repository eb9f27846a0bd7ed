/*
 * Tells AzureLib which geometry, texture and animation files draw the explosive kunai item. Each
 * getter returns the same private constant whatever item instance it is given, so all explosive
 * kunai look and animate alike.
 */
package org.galnetor.anime.client.models.items;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.items.ExplosiveKunaiItem;

public class ExplosiveKunaiModel extends GeoModel<ExplosiveKunaiItem> {
    /**
     * Paths are relative to the anime namespace; renaming an asset file means changing the
     * matching string here.
     */
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/explosive_kunai.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/explosive_kunai.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/explosive_kunai.animation.json");
    @Override
    public ResourceLocation getModelResource(ExplosiveKunaiItem explosiveKunaiItem) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(ExplosiveKunaiItem explosiveKunaiItem) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(ExplosiveKunaiItem explosiveKunaiItem) {
        return animation;
    }
}
