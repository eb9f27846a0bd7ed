/*
 * Lets each KuramaChakraObject choose its own assets. Every getter forwards to the passed object's
 * getModel, getTexture or getAnimation, so different instances can render with different files.
 */
package org.galnetor.anime.client.models.chakra;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.KuramaChakraObject;

public class KuramaChakraModel extends GeoModel<KuramaChakraObject> {
    @Override
    public ResourceLocation getModelResource(KuramaChakraObject kuramaChakraObject) {
        return kuramaChakraObject.getModel();
    }

    @Override
    public ResourceLocation getTextureResource(KuramaChakraObject kuramaChakraObject) {
        return kuramaChakraObject.getTexture();
    }

    @Override
    public ResourceLocation getAnimationResource(KuramaChakraObject kuramaChakraObject) {
        return kuramaChakraObject.getAnimation();
    }

}
