// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The game's Registry also maps each value to a numeric id; this stub has no ids, and iterates in
 * the order of its key set.
 */
public interface Registry<T> extends Iterable<T> {
    /** key */
    ResourceKey<? extends Registry<T>> m_123023_();
    /** getHolder(key) */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** get(id) */
    @Nullable default T m_7745_(@Nullable ResourceLocation id) { return id == null ? null : m_6246_(ResourceKey.m_135785_(m_123023_(), id)); }
    /** get(key) */
    @Nullable default T m_6246_(@Nullable ResourceKey<T> key) { return key == null ? null : m_203636_(key).map(Holder::m_203334_).orElse(null); }
    /** getHolderOrThrow */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    default Stream<Holder.Reference<T>> m_203611_() { // holders
        return m_6566_().stream().map(id -> m_203636_(ResourceKey.m_135785_(m_123023_(), id))).flatMap(Optional::stream);
    }

    @Override default Iterator<T> iterator() { return m_203611_().map(Holder::m_203334_).iterator(); }

    /** asLookup */
    default HolderLookup.RegistryLookup<T> m_255303_() {
        Registry<T> self = this;
        return new HolderLookup.RegistryLookup<T>() {
            public Optional<Holder.Reference<T>> m_254926_(ResourceKey<T> key) { return self.m_203636_(key); }
            public Stream<Holder.Reference<T>> m_214062_() { return self.m_203611_(); }
        };
    }
}
