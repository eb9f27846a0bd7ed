// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.data.ExistingFileHelper;

/** Entity-type tags; entries named by the types' registry keys (the game's vanilla entries are not repeated here). */
public class EntityTypeTagsProvider extends IntrinsicHolderTagsProvider<EntityType<?>> {
    public EntityTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, String modId, @Nullable ExistingFileHelper efh) {
        super(output, Registries.f_256939_, lookup, t -> ResourceKey.m_135785_(Registries.f_256939_, EntityType.m_20613_(t)), modId, efh);
    }

    @Override protected void m_6577_(HolderLookup.Provider provider) {}
}
