/*
 * Pairs ConsecutivePunchesModel with ConsecutivePunchesObject for drawing by GeoObjectRenderer;
 * the class adds no drawing code of its own.
 */
package org.galnetor.anime.client.renderers.object;

import mod.azure.azurelib.renderer.GeoObjectRenderer;

import org.galnetor.anime.client.models.entities.ConsecutivePunchesModel;
import org.galnetor.anime.client.object.ConsecutivePunchesObject;

public class ConsecutivePunchesObjectRenderer extends GeoObjectRenderer<ConsecutivePunchesObject> {
    public ConsecutivePunchesObjectRenderer() {
        super(new ConsecutivePunchesModel());
    }
}
