// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render;


/** Would draw the baked model's bones; there are none (no geo file is loaded), so it draws nothing. */
public class AzModelRenderer<K, T> {
    protected final AzRendererPipeline<K, T> rendererPipeline;
    protected final AzLayerRenderer<K, T> layerRenderer;
    public AzModelRenderer(AzRendererPipeline<K, T> pipeline, AzLayerRenderer<K, T> layerRenderer) { rendererPipeline = pipeline; this.layerRenderer = layerRenderer; }
    public void render(AzRendererPipelineContext<K, T> ctx, boolean isReRender) { }
}
