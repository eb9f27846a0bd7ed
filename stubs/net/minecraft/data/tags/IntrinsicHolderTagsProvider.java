// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

/** Tags whose entries are given as the values themselves; keyExtractor names them. */
public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    private final Function<T, ResourceKey<T>> keyExtractor;

    public IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider,
                                       Function<T, ResourceKey<T>> keyExtractor, String modId, @Nullable ExistingFileHelper efh) {
        super(output, registryKey, lookupProvider, modId, efh);
        this.keyExtractor = keyExtractor;
    }

    @Override protected IntrinsicTagAppender<T> m_206424_(TagKey<T> tag) {
        TagAppender<T> a = super.m_206424_(tag);
        return new IntrinsicTagAppender<>(a, keyExtractor);
    }

    public static class IntrinsicTagAppender<T> extends TagAppender<T> {
        private final TagAppender<T> inner;
        private final Function<T, ResourceKey<T>> keyExtractor;

        IntrinsicTagAppender(TagAppender<T> inner, Function<T, ResourceKey<T>> keyExtractor) { super(null, null); this.inner = inner; this.keyExtractor = keyExtractor; }

        @Override public IntrinsicTagAppender<T> m_255204_(ResourceKey<T> key) { inner.m_255204_(key); return this; }
        /** add(value) */
        public IntrinsicTagAppender<T> m_255245_(T value) { return m_255204_(keyExtractor.apply(value)); }
        /** add(values...) */
        @SafeVarargs public final IntrinsicTagAppender<T> m_255179_(T... values) { for (T v : values) m_255245_(v); return this; }
    }
}
