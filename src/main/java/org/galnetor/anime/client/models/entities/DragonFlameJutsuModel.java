/*
 * Supplies AzureLib with fixed geometry, texture and animation locations for dragon flame jutsu
 * projectile entities. Each getter ignores the entity it receives.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DragonFlameJutsuEntity;

public class DragonFlameJutsuModel extends GeoModel<DragonFlameJutsuEntity> {
    /**
     * Unlike the public constants in several sibling models, these are private. Other code can
     * reach the locations only through this model's getters.
     */
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/dragon_flame_jutsu.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/dragon_flame_jutsu.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/dragon_flame_jutsu.animation.json");
    @Override
    public ResourceLocation getModelResource(DragonFlameJutsuEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(DragonFlameJutsuEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(DragonFlameJutsuEntity object) {
        return animation;
    }

}
