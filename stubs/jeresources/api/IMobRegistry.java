// Stand-in for Just Enough Resources (jeresources): plain, only what the anime pack calls; registrations are kept so the host can print them.
package jeresources.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public interface IMobRegistry {
    void register(LivingEntity entity, ResourceLocation lootTable);
}
