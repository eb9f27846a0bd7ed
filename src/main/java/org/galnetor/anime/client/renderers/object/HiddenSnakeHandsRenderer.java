/*
 * Ties HiddenSnakesHandModel to HiddenSnakesObject so the GeoObjectRenderer base can draw it;
 * nothing else is added here.
 */
package org.galnetor.anime.client.renderers.object;

import mod.azure.azurelib.renderer.GeoObjectRenderer;

import org.galnetor.anime.client.models.entities.HiddenSnakesHandModel;
import org.galnetor.anime.client.object.HiddenSnakesObject;

public class HiddenSnakeHandsRenderer extends GeoObjectRenderer<HiddenSnakesObject> {

    public HiddenSnakeHandsRenderer() {
        super(new HiddenSnakesHandModel());
    }
}
