// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render;

/** Runs one render: pre-render entry, layers, render entry, post-render entry. */
public abstract class AzRendererPipeline<K, T> {
    protected final AzRendererPipelineContext<K, T> context = new AzRendererPipelineContext<>();
    public AzRendererPipelineContext<K, T> context() { return context; }
}
