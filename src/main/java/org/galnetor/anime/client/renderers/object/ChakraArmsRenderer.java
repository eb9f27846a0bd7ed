/*
 * Ties ChakraArmsModel to ChakraArmsObject so the GeoObjectRenderer base can draw it; nothing else
 * is added here.
 */
package org.galnetor.anime.client.renderers.object;

import mod.azure.azurelib.renderer.GeoObjectRenderer;

import org.galnetor.anime.client.models.chakra.ChakraArmsModel;
import org.galnetor.anime.client.object.ChakraArmsObject;

public class ChakraArmsRenderer extends GeoObjectRenderer<ChakraArmsObject> {
    public ChakraArmsRenderer() {
        super(new ChakraArmsModel());
    }
}
