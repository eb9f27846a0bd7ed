// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animatable;

import mod.azure.azurelib.core.animatable.GeoAnimatable;
import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    default double getTick(Object entity) { return ((Entity) entity).f_19797_; }
}
