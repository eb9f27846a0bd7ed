/*
 * Points AzureLib at fixed karma_spatial_rift geometry, texture and animation for
 * KarmaSpatialRiftClassEntity. All three paths match KarmaSpatialRiftModel's exactly, so both
 * entity types look and move the same. Editing the paths in only one of the two files breaks that
 * match.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftClassEntity;

public class KarmaSpatialRiftClassModel extends GeoModel<KarmaSpatialRiftClassEntity> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/karma_spatial_rift.geo.json");
    /**
     * Texture and animation sit under "entities" subfolders, unlike the geometry, which lives
     * directly in geo.
     */
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/jutsu/karma_spatial_rift.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/karma_spatial_rift.animation.json");

    public KarmaSpatialRiftClassModel() {}

    @Override
    public ResourceLocation getModelResource(KarmaSpatialRiftClassEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(KarmaSpatialRiftClassEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(KarmaSpatialRiftClassEntity karmaSpatialRiftEntity) {
        return animation;
    }
}
