// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /** registry */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> m_255025_(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>m_6632_(key).map(Registry::m_255303_);
    }

    /** fromRegistryOfRegistries: each registry found by its key in the root registry */
    @SuppressWarnings("unchecked")
    static Frozen m_206165_(Registry<? extends Registry<?>> root) {
        Registry<Registry<?>> r = (Registry<Registry<?>>) root;
        return new Frozen() {
            public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) r.m_7745_(key.m_135782_()));
            }
        };
    }

    interface Frozen extends RegistryAccess {}
}
