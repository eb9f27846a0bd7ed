// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

/** Properties of a block and all its states (value maps, see StateHolder). */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final S base;
    private final List<S> states = new ArrayList<>();

    StateDefinition(O owner, Map<String, Property<?>> props, Function<O, S> factory) {
        this.owner = owner; properties = props; base = factory.apply(owner);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : props.values()) values.put(p, p.m_6908_().iterator().next());
        base.values = values;
        states.add(base);
        for (Property<?> p : props.values()) {
            List<S> more = new ArrayList<>();
            // Each state is a new copy, and setting a value copies again; the game builds each
            // state once and shares it.
            for (S st : states) for (Comparable<?> v : p.m_6908_()) if (!v.equals(values.get(p))) more.add(with(st, p, v));
            states.addAll(more);
        }
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private S with(S st, Property p, Comparable v) { return (S) st.m_61124_(p, v); }
    public S m_61090_() { return base; }
    /** Every state (each combination of property values), the default first. */
    public List<S> m_61056_() { return states; }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * Duplicate names silently replace here; the game's builder throws.
         */
        public Builder<O, S> m_61104_(Property<?>... props) { for (Property<?> p : props) properties.put(p.m_61708_(), p); return this; }
        public StateDefinition<O, S> create(Function<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
