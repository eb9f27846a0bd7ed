/*
 * Returns the rasengan geometry, texture and animation for any RasenganObject. The geometry and
 * animation files are also loaded by KarmaBlastModel, RasendanModel and RasendanObjectModel, so
 * edits to them reach all four models. Only the rasengan texture belongs to this model alone.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.RasenganObject;

public class RasenganModel extends GeoModel<RasenganObject> {


    public static final ResourceLocation model = new ResourceLocation("anime", "geo/rasengan.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/rasengan.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/rasengan.animation.json");

    public RasenganModel() {}

    @Override
    public ResourceLocation getModelResource(RasenganObject rasenganObject) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(RasenganObject rasenganObject) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(RasenganObject rasenganObject) {
        return animation;
    }
}
