// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagData;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

/** Collects tags in m_6577_ (addTags) and writes data/<ns>/tags/<registry>/<path>.json for each. */
public abstract class TagsProvider<T> implements DataProvider {
    protected final ResourceKey<? extends Registry<T>> f_254716_; // registryKey
    private final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final String modId;
    protected final Map<ResourceLocation, List<String[]>> f_126543_ = new LinkedHashMap<>(); // builders: entries {id, required}

    /**
     * The existingFileHelper argument is ignored, whereas Forge's provider uses it to record the
     * tags it writes and to find tags defined in other packs.
     */
    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider,
                           String modId, @Nullable ExistingFileHelper existingFileHelper) {
        this.f_254716_ = registryKey;
        this.pathProvider = output.m_245269_(PackOutput.Target.DATA_PACK, TagData.dir(registryKey));
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    /** addTags */
    protected abstract void m_6577_(HolderLookup.Provider provider);

    /** tag: the appender for the tag's entries (calls for the same tag add to one list) */
    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return new TagAppender<>(f_126543_.computeIfAbsent(tag.f_203868_(), k -> new ArrayList<>()), f_254716_);
    }

    public String m_6055_() { return "Tags for " + f_254716_.m_135782_() + " mod id " + modId; }

    public CompletableFuture<?> m_213708_(CachedOutput out) {
        return lookupProvider.thenCompose(provider -> {
            f_126543_.clear();
            m_6577_(provider);
            Optional<HolderLookup.RegistryLookup<T>> reg = provider.m_255025_(f_254716_);
            // References are checked only when the registry lookup has entries, and tag references
            // starting with # are never checked, whereas the game also fails on tags that no
            // provider or existing file defines.
            boolean check = reg.isPresent() && reg.get().m_214062_().findAny().isPresent();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            f_126543_.forEach((id, entries) -> {
                List<String> missing = new ArrayList<>();
                JsonArray values = new JsonArray();
                for (String[] e : entries) {
                    boolean required = e[1] == null;
                    if (required && check && !e[0].startsWith("#") && reg.get().m_254926_(ResourceKey.m_135785_(f_254716_, new ResourceLocation(e[0]))).isEmpty()) missing.add(e[0]);
                    if (required) values.add(e[0]);
                    else { JsonObject o = new JsonObject(); o.addProperty("id", e[0]); o.addProperty("required", false); values.add(o); }
                }
                if (!missing.isEmpty()) throw new IllegalArgumentException("Couldn't define tag " + id + " as it is missing following references: " + missing);
                JsonObject json = new JsonObject();
                json.add("values", values);
                writes.add(DataProvider.m_253162_(out, json, pathProvider.m_245731_(id)));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    public static class TagAppender<T> {
        private final List<String[]> entries;
        private final ResourceKey<? extends Registry<T>> registryKey;

        protected TagAppender(List<String[]> entries, ResourceKey<? extends Registry<T>> registryKey) { this.entries = entries; this.registryKey = registryKey; }

        /** add(key) */
        public TagAppender<T> m_255204_(ResourceKey<T> key) { entries.add(new String[]{key.m_135782_().toString(), null}); return this; }
    }
}
