/*
 * Ties GravityBashModel to GravityBashObject so the GeoObjectRenderer base can draw it; nothing
 * else is added here.
 */
package org.galnetor.anime.client.renderers.object;

import mod.azure.azurelib.renderer.GeoObjectRenderer;

import org.galnetor.anime.client.models.entities.GravityBashModel;
import org.galnetor.anime.client.object.GravityBashObject;

public class GravityBashObjectRenderer extends GeoObjectRenderer<GravityBashObject> {
    public GravityBashObjectRenderer() {
        super(new GravityBashModel());
    }
}
