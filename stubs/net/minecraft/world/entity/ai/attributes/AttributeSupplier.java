// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.ImmutableMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = ImmutableMap.copyOf(instances); }

    @Nullable
    public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance inst = instances.get(attribute);
        if (inst == null) return null;
        AttributeInstance copy = new AttributeInstance(attribute, onDirty);
        copy.m_22102_(inst);
        return copy;
    }

    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder() { }

        public Builder(AttributeSupplier from) { builder.putAll(from.instances); }

        public Builder m_22266_(Attribute attribute) { return m_22268_(attribute, attribute.m_22082_()); }

        public Builder m_22268_(Attribute attribute, double value) {
            // The dirty callback here does nothing, so a built set's template instances can still
            // be changed, unlike Minecraft, whose builder gives them a callback that throws
            // UnsupportedOperationException once the set is built.
            AttributeInstance inst = new AttributeInstance(attribute, i -> { });
            inst.m_22100_(value);
            builder.put(attribute, inst);
            return this;
        }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(builder); }
    }
}
