/*
 * Resolves RasendanObject to the same rasengan geometry, rasendan texture and rasengan animation
 * that RasendanModel gives RasendanEntity. Keeping the two files' constants equal keeps both forms
 * visually identical. The geometry and animation are also shared with RasenganModel and
 * KarmaBlastModel.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.RasendanObject;

public class RasendanObjectModel extends GeoModel<RasendanObject> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/rasengan.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/rasendan.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/rasengan.animation.json");

    public RasendanObjectModel() {}

    @Override
    public ResourceLocation getModelResource(RasendanObject rasendanObject) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(RasendanObject rasendanObject) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(RasendanObject rasendanObject) {
        return animation;
    }
}
