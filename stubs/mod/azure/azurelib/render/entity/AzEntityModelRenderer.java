// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.entity;

import java.util.UUID;
import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzModelRenderer;
import net.minecraft.world.entity.Entity;

public class AzEntityModelRenderer<T extends Entity> extends AzModelRenderer<UUID, T> {
    protected final AzEntityRendererPipeline<T> entityRendererPipeline;
    public AzEntityModelRenderer(AzEntityRendererPipeline<T> pipeline, AzLayerRenderer<UUID, T> layerRenderer) { super(pipeline, layerRenderer); entityRendererPipeline = pipeline; }
}
