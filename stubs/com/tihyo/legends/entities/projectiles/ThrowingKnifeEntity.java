// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.entities.projectiles;

import com.tihyo.legends.items.LegendsItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A thrown knife (an arrow that drops its knife item). */
public class ThrowingKnifeEntity extends AbstractLegendsArrow {
    private ItemStack knife = ItemStack.f_41583_;

    public ThrowingKnifeEntity(EntityType<? extends ThrowingKnifeEntity> type, Level level) {
        super(type, level);
        setBaseDamage(4.0D);
    }

    public ThrowingKnifeEntity(EntityType<? extends ThrowingKnifeEntity> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
        setBaseDamage(4.0D);
    }

    /** Whether the knife can be picked back up. */
    public void setRecoverable(boolean recoverable) { pickup = recoverable ? Pickup.ALLOWED : Pickup.DISALLOWED; }

    /** The knife item picked back up. */
    public void m_37446_(ItemStack stack) { knife = stack.m_41777_(); }

    @Override
    protected ItemStack getPickupItem() { return knife.m_41619_() ? new ItemStack(LegendsItems.IRON_THROWING_KNIFE.get()) : knife.m_41777_(); }
}
