// Stand-in for Just Enough Resources (jeresources): plain, only what the anime pack calls; registrations are kept so the host can print them.
package jeresources.compatibility.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jeresources.api.IJERAPI;
import jeresources.api.IMobRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** The JER API: its level is the client's; registered mobs are kept (read with {@link #describe}); commit is counted. */
public final class JERAPI implements IJERAPI, IMobRegistry {
    private static final JERAPI INSTANCE = new JERAPI();
    private final List<Map.Entry<LivingEntity, ResourceLocation>> mobs = new ArrayList<>();
    private int commits;

    public static IJERAPI getInstance() { return INSTANCE; }
    public static void commit(boolean initial) { INSTANCE.commits++; }
    public IMobRegistry getMobRegistry() { return this; }
    public Level getLevel() { return Minecraft.m_91087_().f_91073_; }
    public void register(LivingEntity entity, ResourceLocation lootTable) { mobs.add(Map.entry(entity, lootTable)); }

    /** Host entry: one line per registered mob (entity type id and loot table), then the commit count. */
    public static List<String> describe() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<LivingEntity, ResourceLocation> e : INSTANCE.mobs) out.add("mob " + ForgeRegistries.ENTITY_TYPES.getKey(e.getKey().m_6095_()) + " drops " + e.getValue());
        out.add("commits " + INSTANCE.commits);
        return out;
    }
}
