/*
 * Hands AzureLib one geometry, texture and animation for every KirinEntity, read from static
 * ResourceLocations. The getters never inspect the entity, so changing a path here changes every
 * kirin at once.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KirinEntity;

public class KirinModel extends GeoModel<KirinEntity> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/kirin.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/kirin.png");
    /**
     * Unlike the geometry and texture, the animation file is looked up in the animations/entities
     * subfolder.
     */
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/kirin.animation.json");

    public KirinModel() {}

    @Override
    public ResourceLocation getModelResource(KirinEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(KirinEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(KirinEntity kirin) {
        return animation;
    }
}
