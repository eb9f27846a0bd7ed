// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.cache.object;

import mod.azure.azurelib.model.AzBone;

public class GeoBone extends AzBone {
    public GeoBone(GeoBone parent, String name) { super(parent, name); }
}
