// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** Lives two ticks; unless visual only, sets what stands within 3 blocks on fire and hurts it. */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (life == 2 && !visualOnly && !this.m_9236_().f_46443_) {
            for (Entity e : this.m_9236_().m_6249_(this, this.m_20191_().m_82377_(3.0, 6.0, 3.0), Entity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(this.m_269291_().m_269264_(), 5.0F);
            }
        }
        if (--life < 0) this.m_146870_();
    }

    @Override
    protected void m_8097_() { }

    @Override
    protected void m_7378_(CompoundTag tag) { }

    @Override
    protected void m_7380_(CompoundTag tag) { }
}
