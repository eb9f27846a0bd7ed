/*
 * Supplies NinjaGuardEntity with constant geometry, texture and animation locations, and no getter
 * reads its argument, so every guard renders with the same files. The texture comes from
 * textures/entities while the animation comes from animations/entity, two differently spelled
 * folders.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.NinjaGuardEntity;

public class NinjaGuardModel extends GeoModel<NinjaGuardEntity> {


    private static final ResourceLocation model = new ResourceLocation("anime", "geo/ninja_guard.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/ninja_guard.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entity/ninja_guard.animation.json");


    @Override
    public ResourceLocation getModelResource(NinjaGuardEntity shadowCloneEntity) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(NinjaGuardEntity shadowCloneEntity) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(NinjaGuardEntity ninjaGuardEntity) {
        return animation;
    }
}
