/*
 * Supplies AzureLib with fixed geometry, texture and animation locations for fire ball jutsu
 * projectile entities. Each getter ignores the entity it is passed.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;

public class FireBallJutsuModel extends GeoModel<FireBallJutsuEntity> {
    /**
     * These are private static constants, reachable only through the getters. The texture and
     * animation sit in the projectile and entity folders.
     */
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/fire_ball.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/fire_ball.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/fire_ball.animation.json");

    @Override
    public ResourceLocation getModelResource(FireBallJutsuEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(FireBallJutsuEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(FireBallJutsuEntity object) {
        return animation;
    }

}
