// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type); // getDurabilityForType
    String m_6082_();                   // getName
}
