/*
 * Supplies AzureLib with fixed geometry, texture and animation locations for gravity bash objects.
 * Each getter ignores its argument and returns the matching constant.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.GravityBashObject;

public class GravityBashModel extends GeoModel<GravityBashObject> {
    /**
     * The texture and animation come from the object subfolders. These are public static, so one
     * shared set serves every instance and other classes.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/gravity_bash.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/object/gravity_bash.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/object/gravity_bash.animation.json");

    @Override
    public ResourceLocation getModelResource(GravityBashObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(GravityBashObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(GravityBashObject object) {
        return animation;
    }

}
