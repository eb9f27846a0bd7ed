/*
 * Gives AzureLib fixed kurama_claw geometry and a texture from textures/chakra for every
 * KuramaClawObject. No animation constant is declared, and getAnimationResource returns null, so
 * this model names no animation file.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.KuramaClawObject;

public class KuramaClawModel extends GeoModel<KuramaClawObject> {

    public static final ResourceLocation model = new ResourceLocation("anime", "geo/kurama_claw.geo.json");
    /**
     * The texture path uses a chakra folder, not the jutsu folder used by RasenganModel and
     * others.
     */
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/chakra/kurama_claw.png");

    public KuramaClawModel() {}

    @Override
    public ResourceLocation getModelResource(KuramaClawObject rasenganObject) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(KuramaClawObject rasenganObject) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(KuramaClawObject rasenganObject) {
        return null;
    }
}
