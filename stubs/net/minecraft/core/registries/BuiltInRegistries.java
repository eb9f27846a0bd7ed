// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryDataJson;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/**
 * The registries. Those Forge fills (items, blocks, entity types, ...) are views on Forge's registries;
 * damage types come from data/<ns>/damage_type/<id>.json on the class path (vanilla ids made on the fly).
 */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /**
     * Damage types sit among the built-in registries here; in the game they are a datapack
     * registry, not one of these.
     */
    private static final MappedRegistry<DamageType> DAMAGE_TYPES = new MappedRegistry<>(Registries.f_268580_, RegistryDataJson::loadDamageType);
    private static final Map<ResourceLocation, Registry<?>> VIEWS = new HashMap<>();

    /** REGISTRY: the registry of registries */
    public static final Registry<? extends Registry<?>> f_257047_ = new Registry<Registry<?>>() {
        private final ResourceKey<Registry<Registry<?>>> key = ResourceKey.m_135788_(new ResourceLocation("minecraft", "root"));
        public ResourceKey<? extends Registry<Registry<?>>> m_123023_() { return key; }
        public Optional<Holder.Reference<Registry<?>>> m_203636_(ResourceKey<Registry<?>> k) {
            // Any key gets a holder here, damage_type or a ForgeView made on first use, where the
            // game's root registry answers empty for unknown keys.
            return Optional.of(new Holder.Reference<>(k, view(k.m_135782_())));
        }
        public Set<ResourceLocation> m_6566_() {
            Set<ResourceLocation> s = new LinkedHashSet<>();
            RegistryManager.ACTIVE.getRegistries().forEach(r -> s.add(r.getRegistryName()));
            s.add(Registries.f_268580_.m_135782_());
            return s;
        }
    };

    private static synchronized Registry<?> view(ResourceLocation name) {
        if (name.equals(Registries.f_268580_.m_135782_())) return DAMAGE_TYPES;
        return VIEWS.computeIfAbsent(name, n -> new ForgeView<>(RegistryManager.ACTIVE.getRegistry(n)));
    }

    /** A Registry over one of Forge's registries (same data). */
    private static final class ForgeView<T> implements Registry<T> {
        private final ForgeRegistry<T> forge;
        private final Map<ResourceLocation, Holder.Reference<T>> holders = new HashMap<>();

        ForgeView(ForgeRegistry<T> forge) { this.forge = forge; }

        public ResourceKey<? extends Registry<T>> m_123023_() { return forge.getRegistryKey(); }
        public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
            T v = forge.getValue(k.m_135782_());
            if (v == null) return Optional.empty();
            Holder.Reference<T> h = holders.get(k.m_135782_());
            if (h == null || h.m_203334_() != v) holders.put(k.m_135782_(), h = new Holder.Reference<>(k, v));
            return Optional.of(h);
        }
        public Set<ResourceLocation> m_6566_() { return forge.getKeys(); }
    }
}
