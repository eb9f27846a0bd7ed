/*
 * Supplies AzureLib with the geometry, texture and animation files for chakra arms objects. Each
 * getter ignores its argument and returns one of three fixed locations in the "anime" namespace.
 */
package org.galnetor.anime.client.models.chakra;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.ChakraArmsObject;

public class ChakraArmsModel extends GeoModel<ChakraArmsObject> {
    /**
     * These are public static constants, so every model instance shares one set of locations and
     * other classes can read them directly.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/chakra/chakra_arms.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/chakra/chakra_arms.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/object/chakra_arms.animation.json");

    @Override
    public ResourceLocation getModelResource(ChakraArmsObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(ChakraArmsObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(ChakraArmsObject object) {
        return animation;
    }

}
