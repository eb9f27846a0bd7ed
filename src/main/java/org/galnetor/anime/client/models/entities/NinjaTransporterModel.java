/*
 * Gives AzureLib one geometry, texture and animation for all NinjaTransporterEntity instances.
 * They are stored as private constants, so only this class hands them out. Its paths follow
 * NinjaGuardModel's layout, with textures under textures/entities and the animation under
 * animations/entity, so the assets for both mobs live side by side.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.NinjaTransporterEntity;

public class NinjaTransporterModel extends GeoModel<NinjaTransporterEntity> {


    private static final ResourceLocation model = new ResourceLocation("anime", "geo/ninja_transporter.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/ninja_transporter.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entity/ninja_transporter.animation.json");


    @Override
    public ResourceLocation getModelResource(NinjaTransporterEntity shadowCloneEntity) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(NinjaTransporterEntity shadowCloneEntity) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(NinjaTransporterEntity ninjaTransporterEntity) {
        return animation;
    }
}
