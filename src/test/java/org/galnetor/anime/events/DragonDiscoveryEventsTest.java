/*
 * Tests for how Dragon Ball discovery events treat traders and guardians. A found ball is an
 * ordinary DRAGON_BALL_4 stack carrying a DragonDiscoveryId UUID in its tag. Traders built by the
 * helper sell one such stack, and the tests check when a trader gets the MERCHANT flag in its
 * persistent data and becomes invulnerable. Other tests check that a purchase thanks the buyer
 * only once and only for a tagged ball, and that a discovery counts as cleared only after every
 * guardian registered with DragonDiscoveryData has died.
 */
package org.galnetor.anime.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.DragonDiscoveryData;
import org.junit.jupiter.api.Test;

class DragonDiscoveryEventsTest extends GameTest {
    /**
     * A random UUID under DragonDiscoveryId is what separates a found ball from a plain stack of
     * the same item.
     */
    private static ItemStack foundBall() {
        ItemStack ball = new ItemStack(AnimeItems.DRAGON_BALL_4.get());
        ball.m_41784_().m_128362_("DragonDiscoveryId", UUID.randomUUID());
        return ball;
    }

    /**
     * Builds a named trader whose offer costs 24 of Items.f_42616_ for the given stack, with a
     * maximum of 1 use, and adds it to the level. The checks made right after the trader is added
     * show what the handlers did when it joined.
     */
    private static WanderingTrader trader(String name, ItemStack sells) {
        WanderingTrader trader = new WanderingTrader(EntityType.f_20494_, level);
        trader.m_7678_(0.5, 64, 4.5, 0, 0);
        trader.m_6593_(Component.m_237113_(name));
        trader.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_, 24), sells, 1, 0, 0));
        level.m_7967_(trader);
        return trader;
    }

    @Test
    void aDragonBallCollectorBecomesAPermanentInvulnerableMerchant() {
        WanderingTrader collector = trader("Dragon Ball Collector", foundBall());
        // The collector selling a found ball must be flagged and invulnerable to generic damage. A
        // trader with a different name selling an untagged ball must be neither.
        assertTrue(collector.getPersistentData().m_128471_(DragonDiscoveryEvents.MERCHANT));
        assertTrue(collector.m_6673_(level.m_269111_().m_269264_()));
        WanderingTrader plain = trader("Dragon Ball Fan", new ItemStack(AnimeItems.DRAGON_BALL_4.get()));
        assertFalse(plain.getPersistentData().m_128471_(DragonDiscoveryEvents.MERCHANT));
        assertFalse(plain.m_6673_(level.m_269111_().m_269264_()));
    }

    @Test
    void rightClickingATraderThatSellsAFoundBallMakesItTheMerchant() {
        // A trader with a plain name selling a found ball is not flagged when added, but becomes
        // flagged once the player interacts with it.
        WanderingTrader trader = trader("Trader", foundBall());
        assertFalse(trader.getPersistentData().m_128471_(DragonDiscoveryEvents.MERCHANT));
        run("interact " + trader.m_19879_());
        assertTrue(trader.getPersistentData().m_128471_(DragonDiscoveryEvents.MERCHANT));
    }

    @Test
    void buyingAFoundDragonBallGetsTheMerchantsThanksOnce() {
        WanderingTrader collector = trader("Dragon Ball Collector", foundBall());
        // Targets the collector's last offer. Giving 48 covers two attempts at 24 each, but the
        // offer allows only 1 use, so the second attempt must fail with "cannot take offer" while
        // the thanks message must still appear.
        String trade = "trade " + collector.m_19879_() + " " + (collector.m_6616_().size() - 1);
        String out = run("give minecraft:emerald 48", trade, trade);
        assertTrue(out.contains("message.anime.dragon_radar.merchant_thanks") && out.contains("error: cannot take offer"), out);
        ItemStack untagged = new ItemStack(AnimeItems.DRAGON_BALL_4.get());
        // Posting a trade event directly for an untagged ball must produce no thanks, so the tag
        // is required as well as the item.
        out = captured(() -> MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(player, new MerchantOffer(new ItemStack(Items.f_42616_, 24), untagged, 1, 0, 0), collector)));
        assertFalse(out.contains("merchant_thanks"), out);
    }

    @Test
    void killingEveryGuardianClearsTheDiscovery() {
        // Both zombies share one discovery UUID, and each is tagged with it and registered.
        // Killing the first must leave the discovery uncleared, and killing the second must clear
        // it.
        UUID discovery = UUID.randomUUID();
        Zombie first = summon("minecraft:zombie", 0, 0, 5);
        Zombie second = summon("minecraft:zombie", 2, 0, 5);
        DragonDiscoveryData data = DragonDiscoveryData.get(level);
        for (Zombie guardian : new Zombie[] {first, second}) {
            guardian.getPersistentData().m_128362_(DragonDiscoveryEvents.GUARDIAN_DISCOVERY, discovery);
            data.register(discovery, guardian.m_20148_());
        }
        first.m_6667_(level.m_269111_().m_269264_());
        assertFalse(data.isCleared(discovery));
        second.m_6667_(level.m_269111_().m_269264_());
        assertTrue(data.isCleared(discovery));
    }
}
