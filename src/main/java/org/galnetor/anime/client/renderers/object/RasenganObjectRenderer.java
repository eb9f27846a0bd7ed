package org.galnetor.anime.client.renderers.object;

import mod.azure.azurelib.renderer.GeoObjectRenderer;

import org.galnetor.anime.client.models.entities.RasenganModel;
import org.galnetor.anime.client.object.RasenganObject;

/**
 * Renders RasenganObject, using a RasenganModel created per renderer instance.
 */
public class RasenganObjectRenderer extends GeoObjectRenderer<RasenganObject> {
    public RasenganObjectRenderer() {
        super(new RasenganModel());
    }
}
