// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.cache.object;

import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) { }
