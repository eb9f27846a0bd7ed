// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.items = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    public int m_6643_() { return items.size(); }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(count);
        m_6596_();
        return out;
    }
    public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return s;
    }
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    /**
     * Does nothing in this stub; Minecraft's SimpleContainer tells its added listeners of each
     * change.
     */
    public void m_6596_() {}
    @Override public String toString() { return items.toString(); }
}
