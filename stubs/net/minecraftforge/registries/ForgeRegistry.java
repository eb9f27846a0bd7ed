// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A registry: ids to values and back, in registration order.
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    BooleanSupplier vanilla; // registers the game's own entries; true once all were there
    private boolean filling;

    ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override public ResourceLocation getRegistryName() { return name; }
    @Override public ResourceKey<Registry<V>> getRegistryKey() { return ResourceKey.m_135788_(name); }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        V old = byId.put(key, value);
        if (old != null) byValue.remove(old);
        byValue.put(value, key);
    }

    // Before the first lookup, the game's own entries are added.
    private synchronized ForgeRegistry<V> fill() {
        if (vanilla != null && !filling) {
            filling = true;
            try {
                if (vanilla.getAsBoolean()) vanilla = null;
            } finally {
                filling = false;
            }
        }
        return this;
    }

    @Override public V getValue(ResourceLocation key) { return key == null ? null : fill().byId.get(key); }
    @Override public ResourceLocation getKey(V value) { return value == null ? null : fill().byValue.get(value); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(fill().byId.keySet()); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(fill().byId.values()); }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }
    @Override public String toString() { return "Registry[" + name + "]"; }
}
