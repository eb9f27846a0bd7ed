/*
 * Supplies AzureLib with fixed geometry, texture and animation locations for chidori objects. The
 * texture comes from the jutsu texture folder.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.ChidoriObject;

public class ChidoriModel extends GeoModel<ChidoriObject> {
    /**
     * These are static constants, so one instance of each location is shared across every chidori
     * render, whatever object the getters receive.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/chidori.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/chidori.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/chidori.animation.json");

    @Override
    public ResourceLocation getModelResource(ChidoriObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(ChidoriObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(ChidoriObject object) {
        return animation;
    }
}
