/*
 * Supplies AzureLib with fixed geometry, texture and animation for fire pheonix flower jutsu
 * projectile entities. Each getter returns its constant regardless of the entity.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.FirePheonixFlowerJutsuEntity;

public class FirePheonixFlowerJutsuModel extends GeoModel<FirePheonixFlowerJutsuEntity> {
    /**
     * The asset file names use the same pheonix spelling as the class, and they must match the
     * files exactly. These fields are private, so callers reach them only through the getters.
     */
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/fire_pheonix_flower.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/fire_pheonix_flower.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/fire_pheonix_flower.animation.json");

    @Override
    public ResourceLocation getModelResource(FirePheonixFlowerJutsuEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(FirePheonixFlowerJutsuEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(FirePheonixFlowerJutsuEntity object) {
        return animation;
    }
}
