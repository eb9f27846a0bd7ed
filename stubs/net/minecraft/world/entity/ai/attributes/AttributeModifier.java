// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import java.util.function.Supplier;

public class AttributeModifier {
    private final double amount;
    private final Operation operation;
    private final Supplier<String> nameGetter;
    private final UUID id;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) { this(id, () -> name, amount, operation); }

    public AttributeModifier(UUID id, Supplier<String> nameGetter, double amount, Operation operation) {
        this.id = id;
        this.nameGetter = nameGetter;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() { return id; }

    public String m_22214_() { return nameGetter.get(); }

    public Operation m_22217_() { return operation; }

    public double m_22218_() { return amount; }

    /**
     * Equality and hash depend on the id alone, as in Minecraft, but this stub accepts any
     * instanceof match where Minecraft requires the exact same class.
     */
    @Override
    public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }

    @Override
    public int hashCode() { return id.hashCode(); }

    @Override
    public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + m_22214_() + "', id=" + id + "}"; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
