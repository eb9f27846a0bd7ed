// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.data.living.LegendsLivingEntityProvider;
import com.tihyo.legends.data.player.LegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;

/**
 * Legends' game-bus listeners: each living tick runs the worn suit (onEquip when put on, onUpdate while
 * worn) and then update() of every ability/passive the entity holds; hurt, jump, fall, attack, player
 * tick and start-tracking events go to the holders' hooks. Also: immunities, bleeding (1 damage per
 * second), REGENERATION (heals level/2 every 2 s), NO_FALL_DAMAGE, and mana/stamina regeneration
 * (1 point each per second).
 */
public class LegendsEvents {
    private static final Map<UUID, LegendsSuit> WORN = new HashMap<>();

    static void register() {
        on(LivingEvent.LivingTickEvent.class, LegendsEvents::onLivingTick);
        on(LivingHurtEvent.class, e -> forEach(e.getEntity(), a -> a.onHurt(e)));
        on(LivingEvent.LivingJumpEvent.class, e -> forEach(e.getEntity(), a -> a.onJump(e)));
        on(LivingFallEvent.class, LegendsEvents::onFall);
        on(AttackEntityEvent.class, e -> forEach(e.getEntity(), a -> a.onPlayerAttack(e)));
        on(TickEvent.PlayerTickEvent.class, LegendsEvents::onPlayerTick);
        on(TickEvent.ClientTickEvent.class, LegendsEvents::sendMovementKeys);
        on(PlayerEvent.StartTracking.class, e -> {
            if (e.getTarget() instanceof LivingEntity t) forEach(t, a -> a.startTracking(e, t));
        });
        // client: the holders' render hooks
        on(RenderLayerEvent.Armor.Post.class, e -> forEach(e.getLivingEntity(), a -> a.renderArmorLayerPost(e)));
        on(RenderPlayerEvent.Pre.class, e -> forEach(e.getEntity(), a -> a.renderPlayerPre(e)));
        on(RenderPlayerEvent.Post.class, e -> forEach(e.getEntity(), a -> a.renderPlayerPost(e)));
        on(RenderPlayerHandEvent.Post.class, e -> forEach(e.getPlayer(), a -> a.renderPlayerHandPost(e)));
        on(RenderHandEvent.class, e -> { Player p = Minecraft.m_91087_().f_91074_; forEach(p, a -> a.renderHand(e, p)); });
        on(SetupAnimationEvent.class, e -> forEach(e.getPlayer(), a -> a.setupAnimation(e)));
        on(TickEvent.ClientTickEvent.class, e -> { // the running abilities' particles, in the client's level
            net.minecraft.client.multiplayer.ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (e.phase == TickEvent.Phase.END && level != null)
                for (net.minecraft.world.entity.Entity en : level.allEntities())
                    if (en instanceof LivingEntity l) for (LegendsAbility a : LegendsAbilities.getActiveAbilities(l)) a.spawnParticles(l);
        });
        on(LivingDeathEvent.class, e -> {
            LivingEntity d = e.getEntity();
            for (LegendsAbility a : LegendsAbilities.getActiveAbilities(d))
                if (a instanceof LegendsAssignableAbility as) as.resetTicks(d, false);
            if (!(d instanceof Player)) LegendsAbilities.forget(d);
        });
    }

    private static <T extends Event> void on(Class<T> type, Consumer<T> listener) {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, type, listener);
    }

    private static void forEach(LivingEntity entity, Consumer<LegendsAbility> hook) {
        if (entity == null) return;
        for (LegendsAbility a : new ArrayList<>(LegendsAbilities.getHeldAbilities(entity))) hook.accept(a);
    }

    /** Puts on / takes off the worn suit: onEquip when a full set appears, slots cleared when it goes. */
    public static LegendsSuit checkSuit(Player player) {
        LegendsSuit worn = LegendsSuit.getSuit(player);
        LegendsSuit before = WORN.get(player.m_20148_());
        if (worn != before) {
            if (before != null) LegendsAbilities.clearAbilities(player);
            WORN.put(player.m_20148_(), worn);
            if (worn != null) {
                LegendsPlayer data = LegendsPlayerProvider.get(player);
                data.setMaxMana(worn.getMaxMana(player));
                data.setMaxStamina(worn.getMaxStamina(player));
                data.setMana(data.getMaxMana());
                data.setStamina(data.getMaxStamina());
                worn.onEquip(player, EquipmentSlot.CHEST);
            }
        }
        return worn;
    }

    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        boolean server = !e.m_9236_().f_46443_;
        if (server) {
            AnimationHelper.tick(e);
            if (e instanceof Player p) {
                LegendsSuit suit = checkSuit(p);
                if (suit != null) suit.onUpdate(p, EquipmentSlot.CHEST);
                if (e.f_19797_ % 20 == 0) {
                    LegendsPlayer data = LegendsPlayerProvider.get(p);
                    data.getAttributes().addMana(1);
                    data.getAttributes().addStamina(1);
                }
            }
            builtins(e);
        }
        forEach(e, a -> a.update(event));
        if (server) LegendsAbilities.syncToClient(e);
    }

    private static void builtins(LivingEntity e) {
        LegendsLivingEntityProvider.get(e).tick();
        for (MobEffectInstance i : new ArrayList<>(e.m_21220_())) {
            MobEffect effect = i.m_19544_();
            if (LegendsAbilities.isImmune(e, effect)) e.m_21195_(effect);
        }
        if (e.m_21023_(LegendsAbilities.BLEEDING.get()) && e.f_19797_ % 20 == 0) e.m_6469_(e.m_269291_().m_269264_(), 1.0F);
        MobEffectInstance regen = e.m_21124_(LegendsAbilities.REGENERATION.get());
        if (regen != null && e.f_19797_ % 40 == 0 && e.m_21223_() < e.m_21233_()) e.m_5634_((regen.m_19564_() + 1) * 0.5F);
    }

    private static void onFall(LivingFallEvent event) {
        if (event.getEntity().m_21023_(LegendsAbilities.NO_FALL_DAMAGE.get())) event.setDamageMultiplier(0);
        forEach(event.getEntity(), a -> a.onFall(event));
    }

    private static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player p = event.player;
        forEach(p, a -> a.tick(event));
        if (p.m_9236_().f_46443_) return;
        Map<Integer, Boolean> keys = new HashMap<>(LegendsAbilities.getLoadout(p).keys);
        if (p.m_20142_()) keys.put(15, true);
        Map<Integer, Boolean> previous = LAST_KEYS.put(p.m_20148_(), keys);
        forEach(p, a -> {
            if (a instanceof LegendsAssignableAbility as) as.onKeyInput(p, previous == null ? new HashMap<>() : previous, keys, false);
            else a.onKeyInput(p, keys);
        });
    }

    private static final Map<UUID, Map<Integer, Boolean>> LAST_KEYS = new HashMap<>();

    /** Legends' key packet: each client tick the movement keys held (15 sprint, 17 forward, 18 back, 19 left, 20 right, 21 jump) reach the server player. */
    private static void sendMovementKeys(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.START || mc.serverPlayer() == null) return;
        Options o = mc.f_91066_;
        KeyMapping[] keys = {o.f_92091_, null, o.f_92085_, o.f_92087_, o.f_92086_, o.f_92088_, o.f_92089_};
        for (int i = 0; i < keys.length; i++) if (keys[i] != null) LegendsHost.setKey(mc.serverPlayer(), 15 + i, keys[i].m_90857_());
    }
}
