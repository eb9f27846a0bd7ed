/*
 * Supplies AzureLib with fixed assets for divine flame projectile entities. It uses the same three
 * locations as DivineFlameObjectModel, so the entity and the object render alike.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DivineFlameEntity;

public class DivineFlameModel extends GeoModel<DivineFlameEntity> {
    /**
     * Changing a path here affects only the entity. DivineFlameObjectModel declares its own copies
     * of these constants, so the two must be edited together to stay in sync.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/divine_flame.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/divine_flame.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/divine_flame.animation.json");

    @Override
    public ResourceLocation getModelResource(DivineFlameEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(DivineFlameEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(DivineFlameEntity object) {
        return animation;
    }

}
