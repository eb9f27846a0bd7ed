/*
 * Supplies RasendanEntity with the rasengan geometry and animation plus a rasendan texture.
 * RasendanObjectModel uses these exact three paths, so the entity and the object form look the
 * same. Changing a path in only one of the two files makes them diverge.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.RasendanEntity;

public class RasendanModel extends GeoModel<RasendanEntity> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/rasengan.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/rasendan.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/rasengan.animation.json");

    public RasendanModel() {}

    @Override
    public ResourceLocation getModelResource(RasendanEntity rasendanObject) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(RasendanEntity rasendanObject) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(RasendanEntity rasendanObject) {
        return animation;
    }
}
