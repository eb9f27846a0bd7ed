// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15);

    private final String name;
    private final int durabilityMultiplier, enchantmentValue;
    private final int[] defense; // boots, leggings, chestplate, helmet

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue) {
        this.name = name; this.durabilityMultiplier = durabilityMultiplier; this.defense = defense; this.enchantmentValue = enchantmentValue;
    }

    public int m_266425_(ArmorItem.Type t) { return new int[]{11, 16, 15, 13}[3 - t.ordinal()] * durabilityMultiplier; }
    public int m_7366_(ArmorItem.Type t) { return defense[3 - t.ordinal()]; }
    public int m_6646_() { return enchantmentValue; }
    public SoundEvent m_7344_() { return SoundEvents.f_11677_; }
    public Ingredient m_6230_() { return Ingredient.f_43901_; }
    public String m_6082_() { return name; }
    public float m_6651_() { return 0f; }
    public float m_6649_() { return 0f; }
}
