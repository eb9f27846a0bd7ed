/*
 * Supplies AzureLib with the fixed geometry, texture and animation for beast tracking fang
 * projectile entities. Each getter ignores the entity and returns the matching constant below.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.BeastTrackingFangEntity;

public class BeastTrackingFangModel extends GeoModel<BeastTrackingFangEntity> {
    /**
     * The texture is kept under textures/entities/projectiles/ and the animation under
     * animations/entities/. All three paths must match the asset files exactly.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/beast_tracking_fang.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/beast_tracking_fang.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/beast_tracking_fang.animation.json");

    @Override
    public ResourceLocation getModelResource(BeastTrackingFangEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(BeastTrackingFangEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(BeastTrackingFangEntity object) {
        return animation;
    }

}
