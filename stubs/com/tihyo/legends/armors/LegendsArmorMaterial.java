// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.armors;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

public enum LegendsArmorMaterial implements ArmorMaterial {
    CLOTH("cloth");

    private final String name;

    LegendsArmorMaterial(String name) {
        this.name = name;
    }

    public int m_266425_(ArmorItem.Type type) { return 0; }
    public String m_6082_() { return "legendsmod:" + name; }
}
