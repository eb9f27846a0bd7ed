// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData data = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);
    /** The xp each level is left at (levels 1 to 4). */
    private static final int[] NEXT_LEVEL_XP = {10, 70, 150, 250};
    private int xp, levelUpTimer;
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public VillagerData m_7141_() { return data; }
    /** setVillagerData: a new profession makes new offers on next use. */
    public void m_34375_(VillagerData d) {
        if (d.m_35571_() != data.m_35571_()) f_35261_ = null;
        data = d;
    }

    /** updateTrades: two offers from the profession's listings at the villager's level. */
    @Override protected void m_7604_() {
        Int2ObjectMap<VillagerTrades.ItemListing[]> table = VillagerTrades.f_35627_.get(data.m_35571_());
        if (table != null) this.m_35277_(f_35261_, table.get(data.m_35576_()), 2);
    }

    /** rewardTradeXp: the xp is added; with enough for the next level the villager levels up 40 ticks later. */
    @Override protected void m_8058_(MerchantOffer offer) {
        xp += offer.m_45379_();
        if (data.m_35576_() < 5 && xp >= NEXT_LEVEL_XP[data.m_35576_() - 1]) levelUpTimer = 40;
    }

    /**
     * A due level-up (the next level and two of its offers); then the brain's job search, once a second: a villager
     * without a profession takes the first one whose job site (a registered point of interest) is a block within
     * 8 blocks (4 up or down).
     */
    @Override protected void m_8024_() {
        if (levelUpTimer > 0 && --levelUpTimer == 0) {
            m_34375_(data.m_35561_(data.m_35576_() + 1));
            m_7604_();
        }
        if (data.m_35571_() != VillagerProfession.f_35585_ || this.f_19797_ % 20 != 0) return;
        BlockPos at = this.m_20183_();
        for (int dx = -8; dx <= 8; dx++) for (int dy = -4; dy <= 4; dy++) for (int dz = -8; dz <= 8; dz++) {
            BlockState state = this.m_9236_().m_8055_(at.m_7918_(dx, dy, dz));
            for (PoiType poi : ForgeRegistries.POI_TYPES.getValues()) {
                if (!poi.m_148692_(state)) continue;
                for (VillagerProfession job : ForgeRegistries.VILLAGER_PROFESSIONS.getValues())
                    if (job.f_219626_().test(Holder.m_205709_(poi))) { this.m_34375_(data.m_35565_(job)); return; }
            }
        }
    }
    public void m_35476_(MerchantOffers offers) { f_35261_ = offers; }
    public void m_35483_(ServerLevel level) { }
    public int m_7809_() { return xp; }
    public void m_35546_(int xp) { this.xp = xp; }
    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { return new Villager(EntityType.f_20492_, level); }
}
