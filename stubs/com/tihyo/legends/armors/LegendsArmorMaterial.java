// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.armors;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum LegendsArmorMaterial implements ArmorMaterial {
    CLOTH("cloth", 1, 0.0F), PLATE("plate", 3, 1.0F);

    private final String name;
    private final int defense;
    private final float toughness;

    LegendsArmorMaterial(String name, int defense, float toughness) {
        this.name = name;
        this.defense = defense;
        this.toughness = toughness;
    }

    public int m_266425_(ArmorItem.Type type) { return 0; }
    public int m_7366_(ArmorItem.Type type) { return defense; }
    public int m_6646_() { return 0; }
    public SoundEvent m_7344_() { return null; }
    public Ingredient m_6230_() { return null; }
    public String m_6082_() { return "legendsmod:" + name; }
    public float m_6651_() { return toughness; }
    public float m_6649_() { return 0.0F; }
}
