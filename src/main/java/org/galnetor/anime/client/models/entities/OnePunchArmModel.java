/*
 * Returns fixed one_punch_arm geometry, texture and animation for any OnePunchArmEntity. The
 * texture is read from a suits subfolder rather than a jutsu folder, and the animation from
 * animations/entities. Moving either asset means updating the matching constant here.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.OnePunchArmEntity;

public class OnePunchArmModel extends GeoModel<OnePunchArmEntity> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/one_punch_arm.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/suits/saitama/one_punch_arm.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/one_punch_arm.animation.json");

    public OnePunchArmModel() {}

    @Override
    public ResourceLocation getModelResource(OnePunchArmEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(OnePunchArmEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(OnePunchArmEntity onePunchArmEntity) {
        return animation;
    }
}
