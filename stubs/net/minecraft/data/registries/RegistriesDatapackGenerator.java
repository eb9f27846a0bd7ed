// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.data.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryDataJson;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

/**
 * Writes datapack registry entries as JSON: data/<ns>/<registry>/<id>.json (e.g. damage_type), for entries whose
 * namespace is in the given set. Here the entries come from a RegistrySetBuilder (Forge's DatapackBuiltinEntriesProvider).
 */
public class RegistriesDatapackGenerator implements DataProvider {
    private final PackOutput output;
    private final RegistrySetBuilder builder;
    private final Set<String> namespaces;

    /**
     * The registries future is ignored; entries come from the builder, where the game writes what
     * that lookup holds.
     */
    protected RegistriesDatapackGenerator(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, RegistrySetBuilder builder, Set<String> namespaces) {
        this.output = output; this.builder = builder; this.namespaces = namespaces;
    }

    public CompletableFuture<?> m_213708_(CachedOutput out) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        // Values are encoded by field reflection, not the registry's codec as in the game.
        builder.buildRegistries().forEach((key, registry) -> {
            ResourceLocation r = key.m_135782_();
            String dir = r.m_135827_().equals("minecraft") ? r.m_135815_() : r.m_135827_() + "/" + r.m_135815_();
            PackOutput.PathProvider paths = output.m_245269_(PackOutput.Target.DATA_PACK, dir);
            registry.m_203611_().forEach(h -> {
                ResourceLocation id = h.m_205785_().m_135782_();
                if (namespaces.contains(id.m_135827_()))
                    writes.add(DataProvider.m_253162_(out, RegistryDataJson.encode(h.m_203334_()), paths.m_245731_(id)));
            });
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    public String m_6055_() { return "Registries"; }
}
