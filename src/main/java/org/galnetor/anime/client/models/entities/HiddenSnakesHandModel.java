/*
 * Supplies AzureLib with the geometry, texture and animation for HiddenSnakesObject, each a fixed
 * ResourceLocation in the "anime" namespace. The three getters ignore their argument, so every
 * instance renders with the same assets. The public static fields let other code refer to those
 * paths directly.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.HiddenSnakesObject;

public class HiddenSnakesHandModel extends GeoModel<HiddenSnakesObject> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/snake_hands.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/snake_hands.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/snake_hands.animation.json");

    public HiddenSnakesHandModel() {}

    @Override
    public ResourceLocation getModelResource(HiddenSnakesObject object) {
        // Returns the same geometry for any object, null included, since the argument is never
        // read.
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(HiddenSnakesObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(HiddenSnakesObject hiddenSnakesObject) {
        return animation;
    }
}
