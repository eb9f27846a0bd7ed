// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.entity;

import java.util.UUID;
import mod.azure.azurelib.render.AzRendererPipeline;
import net.minecraft.world.entity.Entity;

public class AzEntityRendererPipeline<T extends Entity> extends AzRendererPipeline<UUID, T> {
    private final AzEntityRenderer<T> renderer;
    public AzEntityRendererPipeline(AzEntityRenderer<T> renderer) { this.renderer = renderer; }
}
