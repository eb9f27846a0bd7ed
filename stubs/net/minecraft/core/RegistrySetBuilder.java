// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;

/** Registries filled by bootstrap functions (the data generator's datapack entries). */
public class RegistrySetBuilder {
    private final Map<ResourceKey<? extends Registry<?>>, RegistryBootstrap<?>> entries = new LinkedHashMap<>();

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstapContext<T> ctx);
    }

    /** add */
    public <T> RegistrySetBuilder m_254916_(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.put(key, bootstrap);
        return this;
    }

    /** Runs every bootstrap into fresh registries, in the order they were added. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> buildRegistries() {
        Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> out = new LinkedHashMap<>();
        entries.forEach((key, boot) -> {
            MappedRegistry reg = new MappedRegistry(key);
            ((RegistryBootstrap) boot).run(new BootstapContext() {
                public Holder.Reference m_255272_(ResourceKey k, Object v) { return reg.register(k, v); }
            });
            out.put(key, reg);
        });
        return out;
    }

    /** build: the built registries over the given ones (an entry here wins, else the base answers) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public HolderLookup.Provider m_255144_(RegistryAccess base) {
        Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> built = buildRegistries();
        return new HolderLookup.Provider() {
            public Optional m_255025_(ResourceKey key) {
                MappedRegistry mine = built.get(key);
                Optional<HolderLookup.RegistryLookup> under = base.m_255025_(key);
                if (mine == null) return under;
                HolderLookup.RegistryLookup m = mine.m_255303_();
                return Optional.of(new HolderLookup.RegistryLookup() {
                    public Optional m_254926_(ResourceKey k) {
                        Optional o = m.m_254926_(k);
                        return o.isPresent() || under.isEmpty() ? o : under.get().m_254926_(k);
                    }
                    public Stream m_214062_() { return under.isEmpty() ? m.m_214062_() : Stream.concat(m.m_214062_(), under.get().m_214062_()); }
                });
            }
        };
    }
}
