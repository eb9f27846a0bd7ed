// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render;

import java.util.List;
import mod.azure.azurelib.render.layer.AzRenderLayer;

public class AzLayerRenderer<K, T> {
    private final List<AzRenderLayer<K, T>> layers;
    public AzLayerRenderer(List<AzRenderLayer<K, T>> layers) { this.layers = layers; }
    public void applyPreRenderLayers(AzRendererPipelineContext<K, T> ctx) { for (AzRenderLayer<K, T> l : layers) l.preRender(ctx); }
    public void applyRenderLayers(AzRendererPipelineContext<K, T> ctx) { for (AzRenderLayer<K, T> l : layers) l.render(ctx); }
    public List<AzRenderLayer<K, T>> layers() { return layers; }
}
