/*
 * Points AzureLib at fixed mal_shrine geometry, texture and animation for every
 * MalevolentShrineEntity. The texture and animation sit in singular "entity" folders, unlike the
 * "entities" folders some sibling models use, so a file placed under the other spelling would not
 * be found.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.MalevolentShrineEntity;

public class MalShrineModel extends GeoModel<MalevolentShrineEntity> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/mal_shrine.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entity/mal_shrine.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entity/mal_shrine.animation.json");

    public MalShrineModel() {}

    @Override
    public ResourceLocation getModelResource(MalevolentShrineEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(MalevolentShrineEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(MalevolentShrineEntity object) {
        return animation;
    }
}
