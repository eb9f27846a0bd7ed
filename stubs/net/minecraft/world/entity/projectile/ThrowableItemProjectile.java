// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) { super(type, x, y, z, level); }
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) { super(type, shooter, level); }

    public void m_37446_(ItemStack stack) { item = stack.m_41777_(); }
    protected abstract Item m_7881_();
    protected ItemStack m_37454_() { return item; }
    /**
     * Defines no synched item, unlike Minecraft, which syncs the stack to clients; here it lives
     * only in a plain field.
     */
    @Override protected void m_8097_() { }
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); ItemStack s = m_37454_(); if (!s.m_41619_()) tag.m_128365_("Item", s.m_41739_(new CompoundTag())); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); if (tag.m_128441_("Item")) m_37446_(ItemStack.m_41712_(tag.m_128469_("Item"))); }
}
