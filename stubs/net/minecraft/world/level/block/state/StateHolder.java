// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

/** Immutable owner + property values; setValue gives a new holder (equal by owner and values). */
public abstract class StateHolder<O, S> {
    protected final O f_61112_;
    Map<Property<?>, Comparable<?>> values = Map.of();

    protected StateHolder(O owner) { f_61112_ = owner; }
    protected abstract S copyWith(Map<Property<?>, Comparable<?>> values);

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + f_61112_);
        return (T) v;
    }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + f_61112_);
        // Minecraft rejects a value that its property does not allow and returns a shared,
        // prebuilt state. This stub accepts any value and builds a new holder.
        if (v.equals(values.get(p))) return (S) this;
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, v);
        return copyWith(m);
    }

    @Override public boolean equals(Object o) { return o instanceof StateHolder<?, ?> h && h.f_61112_ == f_61112_ && h.values.equals(values); }
    @Override public int hashCode() { return System.identityHashCode(f_61112_) * 31 + values.hashCode(); }
    @Override public String toString() { return f_61112_ + (values.isEmpty() ? "" : values.toString()); }
}
