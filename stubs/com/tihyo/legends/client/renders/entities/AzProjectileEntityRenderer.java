// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.renders.entities;

import java.util.UUID;
import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.entity.AzEntityModelRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererPipeline;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;

/** AzureLib model renderer for projectiles, with a model offset (client; draws nothing). */
public class AzProjectileEntityRenderer<T extends Entity> extends AzEntityModelRenderer<T> {
    private final Vector3f offset;

    public AzProjectileEntityRenderer(AzEntityRendererPipeline<T> pipeline, AzLayerRenderer<UUID, T> layerRenderer, Vector3f offset) {
        super(pipeline, layerRenderer);
        this.offset = offset;
    }

}
