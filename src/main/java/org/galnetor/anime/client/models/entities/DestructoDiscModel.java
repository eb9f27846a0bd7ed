/*
 * Supplies AzureLib with fixed geometry, texture and animation locations for destructo disc
 * projectile entities. Each getter ignores the entity it is passed.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DestructoDiscEntity;

public class DestructoDiscModel extends GeoModel<DestructoDiscEntity> {
    /**
     * The texture lives in the projectile texture folder and the animation in the entity animation
     * folder. These shared constants are returned for every disc.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/destructo_disc.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/destructo_disc.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/destructo_disc.animation.json");

    @Override
    public ResourceLocation getModelResource(DestructoDiscEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(DestructoDiscEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(DestructoDiscEntity object) {
        return animation;
    }

}
