/*
 * Supplies AzureLib with the geometry, texture and animation files for curse mark wings objects.
 * Every getter ignores the object passed in and returns a fixed location.
 */
package org.galnetor.anime.client.models.chakra;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.CurseMarkWingsObject;

public class CurseMarkWingsModel extends GeoModel<CurseMarkWingsObject> {
    /**
     * The geometry file sits directly under geo/, while the texture is kept in the chakra texture
     * folder. Moving either file means editing its path here.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/curse_mark_wings.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/chakra/curse_mark_wings.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/object/curse_mark_wings.animation.json");

    @Override
    public ResourceLocation getModelResource(CurseMarkWingsObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(CurseMarkWingsObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(CurseMarkWingsObject object) {
        return animation;
    }

}
