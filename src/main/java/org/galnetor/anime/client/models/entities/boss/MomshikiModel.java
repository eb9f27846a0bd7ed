/*
 * Supplies the geometry, texture and animation files AzureLib uses to render the boss entity type.
 * Each getter ignores the entity passed in and returns one shared constant, so every instance of
 * the boss renders with the same assets.
 */
package org.galnetor.anime.client.models.entities.boss;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;

public class MomshikiModel extends GeoModel<MomoshikiOtsutsuki> {

    /**
     * All three locations use the anime namespace, so their paths resolve inside that namespace's
     * asset folder.
     */
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/entities/boss/momoshiki.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/boss/momoshiki.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/boss/momoshiki.animation.json");

    @Override
    public ResourceLocation getModelResource(MomoshikiOtsutsuki momoshikiOtsutsuki) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(MomoshikiOtsutsuki momoshikiOtsutsuki) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(MomoshikiOtsutsuki momoshikiOtsutsuki) {
        return animation;
    }
}
