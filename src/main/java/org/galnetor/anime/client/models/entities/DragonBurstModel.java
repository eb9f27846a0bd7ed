/*
 * Supplies AzureLib with fixed geometry, texture and animation locations for dragon burst objects.
 * Each getter ignores the object and returns the matching constant.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.DragonBurstObject;

public class DragonBurstModel extends GeoModel<DragonBurstObject> {
    /**
     * The texture and animation live under the object subfolders. These are public static, so the
     * three locations are shared and readable elsewhere.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/dragon_burst.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/object/dragon_burst.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/object/dragon_burst.animation.json");

    @Override
    public ResourceLocation getModelResource(DragonBurstObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(DragonBurstObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(DragonBurstObject object) {
        return animation;
    }

}
