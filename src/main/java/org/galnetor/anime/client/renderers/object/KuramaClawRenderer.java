/*
 * Ties KuramaClawModel to KuramaClawObject so the GeoObjectRenderer base can draw it; nothing else
 * is added here.
 */
package org.galnetor.anime.client.renderers.object;

import mod.azure.azurelib.renderer.GeoObjectRenderer;

import org.galnetor.anime.client.models.entities.KuramaClawModel;
import org.galnetor.anime.client.object.KuramaClawObject;

public class KuramaClawRenderer extends GeoObjectRenderer<KuramaClawObject> {

    public KuramaClawRenderer() {
        super(new KuramaClawModel());
    }
}
