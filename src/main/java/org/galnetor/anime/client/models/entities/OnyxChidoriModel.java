/*
 * Maps every OnyxChidoriObject to the chidori geometry and animation and an onyx_chidori texture.
 * LightningBladeModel loads those same chidori files, so the two effects share shape and motion
 * and differ only in the texture path set here.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.OnyxChidoriObject;

public class OnyxChidoriModel extends GeoModel<OnyxChidoriObject> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/chidori.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/onyx_chidori.png");
    /**
     * This animation file is shared with LightningBladeModel, so edits to it change both effects.
     */
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/chidori.animation.json");

    public OnyxChidoriModel() {}

    @Override
    public ResourceLocation getModelResource(OnyxChidoriObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(OnyxChidoriObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(OnyxChidoriObject rasenganObject) {
        return animation;
    }
}
