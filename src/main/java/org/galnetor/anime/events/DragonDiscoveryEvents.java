/*
 * Turns villagers and wandering traders that sell a dragon ball carrying a discovery id into
 * lasting merchants, answers trades of such balls, and reports guardian deaths to the level's
 * DragonDiscoveryData. onLoad and onInteract both call prepareMerchant, which writes the MERCHANT
 * flag into the entity's persistent data. After that, later loads find the merchant by the flag
 * alone and skip the offer scan.
 */
package org.galnetor.anime.events;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.DragonDiscoveryData;

@Mod.EventBusSubscriber(modid = "anime")
public class DragonDiscoveryEvents {
    /**
     * Persistent-data boolean key, written by prepareMerchant and read by it and by onLoad.
     */
    public static final String MERCHANT = "AnimeDragonMerchant";
    /**
     * Persistent-data key holding a discovery id on a guardian entity, read when that entity dies.
     */
    public static final String GUARDIAN_DISCOVERY = "AnimeDragonGuardianDiscovery";

    /**
     * A stack passes only if its tag has a DragonDiscoveryId entry and it is one of the seven
     * dragon ball items. A plain ball without the id fails. The checks short-circuit left to
     * right.
     */
    public static boolean isDiscoveryBall(ItemStack stack) {
        return stack.m_41782_()
                && stack.m_41783_().m_128403_("DragonDiscoveryId")
                && (stack.m_150930_(AnimeItems.DRAGON_BALL_1.get())
                || stack.m_150930_(AnimeItems.DRAGON_BALL_2.get())
                || stack.m_150930_(AnimeItems.DRAGON_BALL_3.get())
                || stack.m_150930_(AnimeItems.DRAGON_BALL_4.get())
                || stack.m_150930_(AnimeItems.DRAGON_BALL_5.get())
                || stack.m_150930_(AnimeItems.DRAGON_BALL_6.get())
                || stack.m_150930_(AnimeItems.DRAGON_BALL_7.get()));
    }

    public static void prepareMerchant(AbstractVillager merchant) {
        // Client-side copies return here, which also makes the ServerLevel cast further down
        // valid.
        if (!(merchant.m_9236_() instanceof ServerLevel)) {
            return;
        }
        MerchantOffers offers = merchant.m_6616_();
        // Carries on only if the entity is already flagged or some offer's item passes
        // isDiscoveryBall. Otherwise nothing is changed, so ordinary merchants are left alone.
        if (!merchant.getPersistentData().m_128471_(MERCHANT)
                && offers.stream().noneMatch(offer -> isDiscoveryBall(offer.m_45368_()))) {
            return;
        }
        // Once this flag is set, later calls get past the check above even if no ball offer
        // remains.
        merchant.getPersistentData().m_128379_(MERCHANT, true);
        merchant.m_21530_();
        merchant.m_20331_(true);
        if (merchant instanceof WanderingTrader trader) {
            // A despawn delay of zero keeps the trader from despawning.
            trader.m_35891_(0);
        }
        if (merchant instanceof Villager villager) {
            // The offers are read before the profession changes and are set back afterwards, so
            // the ball trades survive the switch from f_35585_ to f_35589_.
            if (villager.m_7141_().m_35571_() == VillagerProfession.f_35585_) {
                villager.m_34375_(villager.m_7141_().m_35565_(VillagerProfession.f_35589_));
                villager.m_35476_(offers);
                villager.m_35483_((ServerLevel) merchant.m_9236_());
            }
            // Raises the value to at least 1: 0 becomes 1, and 5 stays 5.
            villager.m_35546_(Math.max(1, villager.m_7809_()));
        }
    }

    @SubscribeEvent
    public static void onLoad(EntityJoinLevelEvent event) {
        // A custom name starting with "Dragon Ball" only brings the entity to prepareMerchant.
        // That method still needs the flag or a ball offer before it changes anything.
        if (!event.getLevel().f_46443_ && event.getEntity() instanceof AbstractVillager merchant
                && (merchant.getPersistentData().m_128471_(MERCHANT)
                || merchant.m_8077_() && merchant.m_7770_().getString().startsWith("Dragon Ball"))) {
            prepareMerchant(merchant);
        }
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Every server-side interaction with a merchant goes through here, and prepareMerchant's
        // own check filters out ordinary ones.
        if (!event.getLevel().f_46443_ && event.getTarget() instanceof AbstractVillager merchant) {
            prepareMerchant(merchant);
        }
    }

    @SubscribeEvent
    public static void onTrade(TradeWithVillagerEvent event) {
        // Only trades whose offer item is a discovery ball send the thanks message and play the
        // sound at the merchant's position.
        if (isDiscoveryBall(event.getMerchantOffer().m_45368_())) {
            event.getEntity().m_213846_(Component.m_237115_("message.anime.dragon_radar.merchant_thanks"));
            event.getEntity().m_9236_().m_5594_(null, event.getAbstractVillager().m_20183_(), SoundEvents.f_144243_, SoundSource.NEUTRAL, 0.8F, 1.2F);
        }
    }

    /**
     * LOWEST priority runs this after higher-priority listeners of the death event. It passes the
     * stored discovery id and the entity's m_20148_ value to DragonDiscoveryData.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onGuardianDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_() instanceof ServerLevel level && event.getEntity().getPersistentData().m_128403_(GUARDIAN_DISCOVERY)) {
            DragonDiscoveryData.get(level).defeated(event.getEntity().getPersistentData().m_128342_(GUARDIAN_DISCOVERY), event.getEntity().m_20148_());
        }
    }
}
