// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    protected MerchantOffers f_35261_;
    @Nullable private Player tradingPlayer;
    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }
    /** The offers (made on first use by updateTrades). */
    public MerchantOffers m_6616_() { if (f_35261_ == null) { f_35261_ = new MerchantOffers(); m_7604_(); } return f_35261_; }
    /** updateTrades: the offers from the trade tables (see the subclasses). */
    protected void m_7604_() { }
    public void m_7189_(@Nullable Player player) { tradingPlayer = player; }

    /** addOffersFromItemListings: up to max listings picked at random, each giving its offer. */
    protected void m_35277_(MerchantOffers offers, @Nullable VillagerTrades.ItemListing[] listings, int max) {
        if (listings == null) return;
        List<VillagerTrades.ItemListing> left = new ArrayList<>(List.of(listings));
        for (int added = 0; added < max && !left.isEmpty(); ) {
            MerchantOffer offer = left.remove(this.m_217043_().m_188503_(left.size())).m_213663_(this, this.m_217043_());
            if (offer != null) { offers.add(offer); added++; }
        }
    }

    /** notifyTrade: the offer is used once, its xp rewarded, and Forge posts TradeWithVillagerEvent. */
    public void m_6996_(MerchantOffer offer) {
        offer.m_45374_();
        this.m_8058_(offer);
        if (tradingPlayer != null) MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(tradingPlayer, offer, this));
    }
    /** rewardTradeXp */
    protected void m_8058_(MerchantOffer offer) { }
}
