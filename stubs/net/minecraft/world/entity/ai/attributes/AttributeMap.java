// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    /** Lenient: an attribute the type's set lacks gets an instance at its default value. */
    public AttributeInstance m_22146_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> {
            AttributeInstance inst = supplier.m_22250_(i -> { }, a);
            return inst != null ? inst : new AttributeInstance(a, i -> { });
        });
    }

    public double m_22181_(Attribute attribute) {
        return m_22146_(attribute).m_22135_();
    }

    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.asMap().forEach((attribute, mods) -> {
            AttributeInstance inst = attributes.get(attribute);
            if (inst != null) mods.forEach(inst::m_22130_);
        });
    }

    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, mod) -> {
            AttributeInstance inst = m_22146_(attribute);
            inst.m_22130_(mod);
            inst.m_22118_(mod);
        });
    }

    /** Takes the other map's base values and modifiers (vanilla's assignValues; the client copy's attributes). */
    public void m_22159_(AttributeMap other) {
        other.attributes.forEach((attribute, inst) -> m_22146_(attribute).m_22102_(inst));
    }
}
