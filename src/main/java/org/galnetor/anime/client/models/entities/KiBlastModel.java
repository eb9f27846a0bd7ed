/*
 * Resolves the fixed geometry, texture and animation for KiBlastThrown projectiles under the
 * "anime" namespace. Each getter returns its static constant whatever the instance, so all thrown
 * ki blasts share one look.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KiBlastThrown;

public class KiBlastModel extends GeoModel<KiBlastThrown> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/ki_blast.geo.json");
    /**
     * The texture lives under textures/entities/projectiles, while the geometry and animation sit
     * at the top level of geo and animations.
     */
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/ki_blast.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/ki_blast.animation.json");

    public KiBlastModel() {}

    @Override
    public ResourceLocation getModelResource(KiBlastThrown object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(KiBlastThrown object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(KiBlastThrown kiBlastThrown) {
        return animation;
    }
}
