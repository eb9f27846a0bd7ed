// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    protected MerchantOffers f_35261_;
    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }
    /** The offers (made on first use; this stand-in starts with none). */
    public MerchantOffers m_6616_() { if (f_35261_ == null) { f_35261_ = new MerchantOffers(); m_7604_(); } return f_35261_; }
    protected void m_7604_() { }
}
