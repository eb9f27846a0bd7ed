/*
 * Ties DragonBurstModel to DragonBurstObject so the GeoObjectRenderer base can draw it; nothing
 * else is added here.
 */
package org.galnetor.anime.client.renderers.object;

import mod.azure.azurelib.renderer.GeoObjectRenderer;

import org.galnetor.anime.client.models.entities.DragonBurstModel;
import org.galnetor.anime.client.object.DragonBurstObject;

public class DragonBurstObjectRenderer extends GeoObjectRenderer<DragonBurstObject> {
    public DragonBurstObjectRenderer() {
        super(new DragonBurstModel());
    }
}
