// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagData;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();
    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** Forge's get(): the value */
    default T get() { return m_203334_(); }

    /** is(ResourceKey) */
    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(k -> k == key).orElse(false); }
    /** is(TagKey): answered from data/<ns>/tags/... on the class path */
    default boolean m_203656_(TagKey<T> tag) { return m_203543_().map(k -> TagData.contains(tag, k.m_135782_())).orElse(false); }

    /** direct */
    static <T> Holder<T> m_205709_(T value) {
        // Unlike Minecraft's Holder.Direct record, this anonymous holder is equal only to itself,
        // so two direct holders of one value are not equal.
        return new Holder<T>() {
            public T m_203334_() { return value; }
            public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
        };
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        /** key */
        public ResourceKey<T> m_205785_() { return key; }
        public T m_203334_() { return value; }
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
