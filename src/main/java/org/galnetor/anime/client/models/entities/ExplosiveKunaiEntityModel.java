/*
 * Supplies AzureLib with fixed geometry, texture and animation for explosive kunai entities. The
 * constant for each getter is chosen regardless of which entity is passed in.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ExplosiveKunaiEntity;

public class ExplosiveKunaiEntityModel extends GeoModel<ExplosiveKunaiEntity> {
    /**
     * The texture and animation are taken from the item folders rather than the entity ones. The
     * thrown entity therefore shares its asset paths with the item naming.
     */
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/explosive_kunai.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/explosive_kunai.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/explosive_kunai.animation.json");

    @Override
    public ResourceLocation getModelResource(ExplosiveKunaiEntity explosiveKunaiEntity) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(ExplosiveKunaiEntity explosiveKunaiEntity) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(ExplosiveKunaiEntity explosiveKunaiEntity) {
        return animation;
    }

}
