// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.lod;

public final class AzLodConfig {
    public static final AzLodConfig DISABLED = new AzLodConfig(false);
    private final boolean enabled;
    public AzLodConfig(boolean enabled) { this.enabled = enabled; }
}
