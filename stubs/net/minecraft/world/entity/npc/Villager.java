// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData data = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);
    private int xp;
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public VillagerData m_7141_() { return data; }
    public void m_34375_(VillagerData d) { data = d; }
    public void m_35476_(MerchantOffers offers) { f_35261_ = offers; }
    public void m_35483_(ServerLevel level) { }
    public int m_7809_() { return xp; }
    public void m_35546_(int xp) { this.xp = xp; }
    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { return new Villager(EntityType.f_20492_, level); }
}
