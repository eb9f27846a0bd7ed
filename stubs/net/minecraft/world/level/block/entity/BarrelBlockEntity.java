// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A 27-slot container block entity. */
public class BarrelBlockEntity extends BlockEntity implements Container {
    private final java.util.List<ItemStack> items = new java.util.ArrayList<>(java.util.Collections.nCopies(27, ItemStack.f_41583_));

    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    /**
     * Bad slots throw here; the game returns an empty stack and then marks the barrel changed.
     */
    @Override public ItemStack m_7407_(int slot, int n) { ItemStack s = items.get(slot); return s.m_41619_() ? ItemStack.f_41583_ : s.m_41620_(n); }
    @Override public ItemStack m_8016_(int slot) { ItemStack s = items.get(slot); items.set(slot, ItemStack.f_41583_); return s; }
    @Override public void m_6836_(int slot, ItemStack s) { items.set(slot, s); }
    @Override public void m_6596_() { }
}
