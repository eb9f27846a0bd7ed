// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/** Colour kept in the stack's display.color (leather default 0xA06540). */
public interface DyeableLeatherItem {
    /** getColor */
    default int m_41121_(ItemStack s) { CompoundTag d = s.m_41737_("display"); return d != null && d.m_128425_("color", 99) ? d.m_128451_("color") : 0xA06540; }
    /** setColor */
    default void m_41115_(ItemStack s, int color) { s.m_41698_("display").m_128405_("color", color); }
}
