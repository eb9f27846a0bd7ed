/*
 * Hands AzureLib fixed purple_lightning geometry, texture and animation for PurpleLightningObject,
 * and ignores the argument to each getter. Unlike the chidori-based models, it has its own
 * geometry and animation files, so changes to the shared chidori files do not reach it.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.PurpleLightningObject;

public class PurpleLightningModel extends GeoModel<PurpleLightningObject> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/purple_lightning.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/purple_lightning.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/purple_lightning.animation.json");

    public PurpleLightningModel() {}

    @Override
    public ResourceLocation getModelResource(PurpleLightningObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(PurpleLightningObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(PurpleLightningObject purpleLightningObject) {
        return animation;
    }
}
