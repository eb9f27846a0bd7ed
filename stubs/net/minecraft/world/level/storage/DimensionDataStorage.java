// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Keeps saved data by name in memory; save() writes each dirty one to a CompoundTag kept here, load reads it back. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T t = m_164858_(load, name);
        if (t == null) { t = create.get(); m_164855_(name, t); }
        return t;
    }
    @SuppressWarnings("unchecked") @Nullable
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData d = cache.get(name);
        if (d == null && saved.containsKey(name)) { d = load.apply(saved.get(name).m_6426_()); cache.put(name, d); }
        return (T) d;
    }
    public void m_164855_(String name, SavedData d) { cache.put(name, d); }
    public void m_78151_() {
        cache.forEach((n, d) -> { if (d.m_77764_()) { saved.put(n, d.m_7176_(new CompoundTag())); d.m_77760_(false); } });
    }
}
