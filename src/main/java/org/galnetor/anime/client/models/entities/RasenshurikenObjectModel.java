/*
 * Gives AzureLib fixed rasenshuriken geometry, texture and animation for every
 * RasenshurikenObject, read from public constants that other code can reference. Its files are
 * separate from the rasengan set shared by RasenganModel and others, so changing that set does not
 * alter this model.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.RasenshurikenObject;

public class RasenshurikenObjectModel extends GeoModel<RasenshurikenObject> {

    public static final ResourceLocation model = new ResourceLocation("anime", "geo/rasenshuriken.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/rasenshuriken.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/rasenshuriken.animation.json");


    public RasenshurikenObjectModel() {}

    @Override
    public ResourceLocation getModelResource(RasenshurikenObject rasenshurikenObject) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(RasenshurikenObject rasenshurikenObject) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(RasenshurikenObject rasenshurikenObject) {
        return animation;
    }
}
