// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

import java.util.*;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry kept in a map; with a loader, missing entries are looked up on demand (data read from the class path). */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    @Nullable private final Function<ResourceKey<T>, T> loader;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable Function<ResourceKey<T>, T> loader) { this.key = key; this.loader = loader; }

    /** register(key, value, lifecycle) without the lifecycle */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        Holder.Reference<T> h = new Holder.Reference<>(k, value);
        byId.put(k.m_135782_(), h);
        byValue.put(value, k.m_135782_());
        return h;
    }

    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        Holder.Reference<T> h = byId.get(k.m_135782_());
        if (h == null && loader != null) {
            T v = loader.apply(k);
            if (v != null) h = register(k, v);
        }
        return Optional.ofNullable(h);
    }

    public synchronized Set<ResourceLocation> m_6566_() { return new LinkedHashSet<>(byId.keySet()); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
