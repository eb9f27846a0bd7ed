/*
 * Gives KarmaSpatialRiftEntity its geometry, texture and animation as constants, returned
 * unchanged whatever instance AzureLib asks about. These are the same three paths as in
 * KarmaSpatialRiftClassModel, so the two entity types share one set of asset files.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftEntity;

public class KarmaSpatialRiftModel extends GeoModel<KarmaSpatialRiftEntity> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/karma_spatial_rift.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/jutsu/karma_spatial_rift.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/karma_spatial_rift.animation.json");

    public KarmaSpatialRiftModel() {}

    @Override
    public ResourceLocation getModelResource(KarmaSpatialRiftEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(KarmaSpatialRiftEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(KarmaSpatialRiftEntity karmaSpatialRiftEntity) {
        return animation;
    }
}
