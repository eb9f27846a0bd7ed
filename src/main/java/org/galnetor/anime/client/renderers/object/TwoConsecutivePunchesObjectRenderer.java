/*
 * Pairs TwoConsecutivePunchesModel with TwoConsecutivePunchesObject for drawing by
 * GeoObjectRenderer; the class adds no drawing code of its own.
 */
package org.galnetor.anime.client.renderers.object;

import mod.azure.azurelib.renderer.GeoObjectRenderer;

import org.galnetor.anime.client.models.entities.TwoConsecutivePunchesModel;
import org.galnetor.anime.client.object.TwoConsecutivePunchesObject;

public class TwoConsecutivePunchesObjectRenderer extends GeoObjectRenderer<TwoConsecutivePunchesObject> {
public TwoConsecutivePunchesObjectRenderer() {
    super(new TwoConsecutivePunchesModel());
}
}
