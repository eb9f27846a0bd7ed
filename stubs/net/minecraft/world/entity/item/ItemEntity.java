// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack: falls to the floor and lies there (removed after 6000 ticks). */
public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.stack = stack;
        m_20334_(level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }
    public void m_149678_() { age = -32768; }
    public ItemStack m_32055_() { return stack; }
    @Override protected void m_8097_() { }
    /**
     * Unlike the game's tick, nearby matching drops are never merged.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 v = m_20184_();
        if (!m_20068_()) v = v.m_82520_(0, -0.04, 0);
        m_6478_(net.minecraft.world.entity.MoverType.SELF, v);
        // On the ground this halves sideways speed and zeroes the fall, whereas the game applies
        // block friction and bounces the drop upward.
        m_20256_(m_20096_() ? v.m_82542_(0.5, 0, 0.5) : v.m_82490_(0.98));
        if (age != -32768 && !m_9236_().f_46443_ && ++age >= 6000) m_146870_();
    }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128376_("Age", (short) age); tag.m_128376_("PickupDelay", (short) pickupDelay); if (!stack.m_41619_()) tag.m_128365_("Item", stack.m_41739_(new CompoundTag())); }
    @Override protected void m_7378_(CompoundTag tag) { age = tag.m_128448_("Age"); pickupDelay = tag.m_128448_("PickupDelay"); if (tag.m_128441_("Item")) stack = ItemStack.m_41712_(tag.m_128469_("Item")); }
}
