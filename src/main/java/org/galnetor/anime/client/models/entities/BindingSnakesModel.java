/*
 * Supplies AzureLib with the geometry, texture and animation for binding snake entities. The files
 * it names use the snake_hands base name rather than the class name.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.jutsu.BindingSnakeEntity;

public class BindingSnakesModel extends GeoModel<BindingSnakeEntity> {
    /**
     * The animation file sits directly under animations/ with no subfolder. Each getter returns
     * these shared constants whatever entity it is given.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/snake_hands.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/snake_hands.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/snake_hands.animation.json");
    @Override
    public ResourceLocation getModelResource(BindingSnakeEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(BindingSnakeEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(BindingSnakeEntity object) {
        return animation;
    }

}
