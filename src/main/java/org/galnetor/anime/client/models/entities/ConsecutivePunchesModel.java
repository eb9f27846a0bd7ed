/*
 * Supplies AzureLib with the geometry, texture and animation for consecutive punches objects. Each
 * getter ignores its argument and returns the matching constant.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.ConsecutivePunchesObject;

public class ConsecutivePunchesModel extends GeoModel<ConsecutivePunchesObject> {
    /**
     * The texture and animation live in the object subfolders. These are public, so other classes
     * can reuse the same locations without creating a model.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/consecutive_punches.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/object/consecutive_punches.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/object/consecutive_punches.animation.json");

    @Override
    public ResourceLocation getModelResource(ConsecutivePunchesObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(ConsecutivePunchesObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(ConsecutivePunchesObject object) {
        return animation;
    }

}
