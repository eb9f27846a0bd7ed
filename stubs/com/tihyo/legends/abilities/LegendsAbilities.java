// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities;

import com.tihyo.legends.LegendsMod;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ActivateLegendsAbilityEvent;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.LegendsWeaponWheelAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.abilities.passives.stealth.StealthProfile;
import com.tihyo.legends.data.living.LegendsLivingEntityProvider;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sekclib.capabilitysync.capabilitysync.annotation.Sync;
import com.tihyo.legends.utils.AttributeHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Legends' built-in passives/effects and the per-entity ability bookkeeping: key slots
 * (1-5 abilities, 6 ultimate, 7 class, 8 utility, 9 armour, 11 social; -1 = held without a slot),
 * swappable pairs, held keys, ability states, immunities. Data is keyed by entity UUID and side: a client
 * copy keeps its own, which Legends' sync ({@link #syncToClient}) fills from the server's.
 */
public class LegendsAbilities {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "legendsmod");

    private static RegistryObject<LegendsPassiveAbility> passive(String id, MobEffectCategory category) {
        return EFFECTS.register(id, () -> new LegendsPassiveAbility("legendsmod:" + id, category));
    }

    public static final RegistryObject<LegendsPassiveAbility> HEALTH = passive("health", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> STRENGTH = passive("strength", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> SPEED = passive("speed", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> FORTITUDE = passive("fortitude", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> REGENERATION = passive("regeneration", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> MENTAL_DEFENSE = passive("mental_defense", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> PIERCING_RESISTANCE = passive("piercing_resistance", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> FIRE_RESISTANCE = passive("fire_resistance", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> LIGHTNING_RESISTANCE = passive("lightning_resistance", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> FLIGHT = passive("flight", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> MANA = passive("mana", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> STAMINA = passive("stamina", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> ENHANCED_VISION = passive("enhanced_vision", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> ACROBATICS = passive("acrobatics", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> SELF_SUSTENANCE = passive("self_sustenance", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> STEALTH = passive("stealth", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> JUMP_BOOST = passive("jump_boost", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> NO_FALL_DAMAGE = passive("no_fall_damage", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<LegendsPassiveAbility> HAS_JUMPED = passive("has_jumped", MobEffectCategory.NEUTRAL);
    public static final RegistryObject<LegendsPassiveAbility> STAGGERED = passive("staggered", MobEffectCategory.HARMFUL);
    public static final RegistryObject<LegendsPassiveAbility> GROUNDED = passive("grounded", MobEffectCategory.HARMFUL);
    public static final RegistryObject<LegendsPassiveAbility> PRONE = passive("prone", MobEffectCategory.HARMFUL);
    public static final RegistryObject<LegendsPassiveAbility> VULNERABLE = passive("vulnerable", MobEffectCategory.HARMFUL);
    public static final RegistryObject<LegendsPassiveAbility> EXHAUSTED = passive("exhausted", MobEffectCategory.HARMFUL);
    public static final RegistryObject<LegendsPassiveAbility> FROSTBITE = passive("frostbite", MobEffectCategory.HARMFUL);
    public static final RegistryObject<LegendsPassiveAbility> ANTI_HEAL = passive("anti_heal", MobEffectCategory.HARMFUL);
    public static final RegistryObject<LegendsPassiveAbility> BLEEDING = passive("bleeding", MobEffectCategory.HARMFUL);
    public static final RegistryObject<LegendsPassiveAbility> FROZEN = passive("frozen", MobEffectCategory.HARMFUL);
    /** Armour slot 9: shows/hides the helmet (a plain toggle). */
    public static final RegistryObject<LegendsAssignableAbility> TOGGLE_HELMET = EFFECTS.register("toggle_helmet",
            () -> new LegendsAssignableAbility("legendsmod:toggle_helmet", MobEffectCategory.NEUTRAL, AbilityCategory.ARMOR, AbilityType.TOGGLEABLE) {
                public void onActivate(Player player, Map<Integer, Boolean> keys) { setAbility(player, this, Short.MAX_VALUE, 0, 0, 10, 0); }
            });

    /** Slots, held keys and flags of one player (or mob). */
    public static class Loadout {
        public final Map<Integer, LegendsAssignableAbility[]> slots = new TreeMap<>(); // slot -> {primary, alternate}
        public final Map<Integer, Boolean> swapped = new HashMap<>();
        public final Set<LegendsAssignableAbility> unslotted = new LinkedHashSet<>();
        public final Map<Integer, LegendsAssignableAbility> held = new HashMap<>(); // slot -> ability whose key is down
        public final Map<MobEffect, Long> immunities = new HashMap<>();
        public final Map<Integer, Boolean> keys = new HashMap<>();
    }

    private static final Map<Object, Map<LegendsAbility, AbilityState>> STATES = new HashMap<>();
    private static final Map<Object, Loadout> LOADOUTS = new HashMap<>();

    /** Key of an entity's Legends data: its UUID on the server, its UUID and "client" for a client copy. */
    public static Object key(Entity e) { return e.m_9236_() != null && e.m_9236_().f_46443_ ? List.of("client", e.m_20148_()) : e.m_20148_(); }

    public static AbilityState peekState(LivingEntity e, LegendsAbility a) {
        Map<LegendsAbility, AbilityState> m = STATES.get(key(e));
        return m == null ? null : m.get(a);
    }

    public static AbilityState getState(LivingEntity e, LegendsAbility a) {
        return STATES.computeIfAbsent(key(e), k -> new LinkedHashMap<>()).computeIfAbsent(a, k -> new AbilityState());
    }

    public static Map<LegendsAbility, AbilityState> getStates(LivingEntity e) {
        return STATES.getOrDefault(key(e), Collections.emptyMap());
    }

    public static Loadout getLoadout(LivingEntity e) {
        return LOADOUTS.computeIfAbsent(key(e), k -> new Loadout());
    }

    public static void forget(LivingEntity e) {
        STATES.remove(key(e));
        if (!(e instanceof Player)) LOADOUTS.remove(key(e));
    }

    /**
     * Legends' sync: the client copy of a server entity gets its ability states, slots and immunities, its
     * player and living data (every field, as the sync packets carry them), and the @Sync fields of the
     * player capabilities packs registered for capability sync.
     */
    public static void syncToClient(LivingEntity e) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || e.m_9236_().f_46443_ || !(level.m_6815_(e.m_19879_()) instanceof LivingEntity c)) return;
        Map<LegendsAbility, AbilityState> states = new LinkedHashMap<>();
        getStates(e).forEach((a, st) -> states.put(a, copyFields(st, new AbilityState(), ALL)));
        STATES.put(key(c), states);
        Loadout from = getLoadout(e), to = getLoadout(c);
        to.slots.clear(); to.slots.putAll(from.slots);
        to.swapped.clear(); to.swapped.putAll(from.swapped);
        to.unslotted.clear(); to.unslotted.addAll(from.unslotted);
        to.immunities.clear(); to.immunities.putAll(from.immunities);
        if (e instanceof Player p) copyFields(LegendsPlayerProvider.get(p), LegendsPlayerProvider.get((Player) c), ALL);
        copyFields(LegendsLivingEntityProvider.get(e), LegendsLivingEntityProvider.get(c), ALL);
        if (e instanceof Player) for (Capability<?> cap : LegendsMod.CAPABILITY_SYNC.playerCaps.values()) {
            Object server = e.getCapability(cap).orElse(null), client = c.getCapability(cap).orElse(null);
            if (server != null && client != null) copyFields(server, client, f -> f.isAnnotationPresent(Sync.class));
        }
    }

    private static final Predicate<Field> ALL = f -> !Modifier.isStatic(f.getModifiers());

    private static <T> T copyFields(Object from, T to, Predicate<Field> which) {
        try {
            for (Field f : from.getClass().getDeclaredFields()) {
                if (!which.test(f)) continue;
                f.setAccessible(true);
                if (Modifier.isFinal(f.getModifiers())) copyFields(f.get(from), f.get(to), which); else f.set(to, f.get(from));
            }
            return to;
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // ---- effects, passives, immunities ----

    /** Adds an effect for ticks with the given amplifier (0 = level I), unless the entity is immune. */
    public static void addEffect(LivingEntity entity, MobEffect effect, int ticks, int amplifier) {
        if (effect == null || isImmune(entity, effect)) return;
        entity.m_7292_(new MobEffectInstance(effect, ticks, Math.max(0, amplifier)));
    }

    /** A passive at a one-based level for 20 ticks (callers renew it every tick); level 0 or less adds nothing. */
    public static void addPassive(LivingEntity entity, MobEffect passive, int level) {
        if (passive == null || level <= 0) return;
        MobEffectInstance old = entity.m_21124_(passive);
        if (old != null && old.m_19564_() != level - 1) entity.m_21195_(passive);
        entity.m_7292_(new MobEffectInstance(passive, 20, level - 1, false, false, false));
    }

    /** As addPassive; for FLIGHT the type is stored as the flight animation type. */
    public static void addPassive(LivingEntity entity, MobEffect passive, int level, int type) {
        if (passive == FLIGHT.get() && entity instanceof Player p) LegendsPlayerProvider.get(p).setFlightAnimationType(type);
        addPassive(entity, passive, level);
    }

    public static void addPassive(LivingEntity entity, MobEffect passive, int level, StealthProfile profile) {
        entity.getPersistentData().m_128359_("legendsmod.stealth_profile", profile.name());
        addPassive(entity, passive, level);
    }

    /** The entity sheds the effect now and for the next 20 ticks (suits renew it every tick). */
    public static void addImmunity(LivingEntity entity, MobEffect effect) {
        getLoadout(entity).immunities.put(effect, entity.m_9236_().m_46467_() + 20);
        if (entity.m_21023_(effect)) entity.m_21195_(effect);
    }

    public static boolean isImmune(LivingEntity entity, MobEffect effect) {
        Loadout l = LOADOUTS.get(key(entity));
        Long until = l == null ? null : l.immunities.get(effect);
        return until != null && until >= entity.m_9236_().m_46467_();
    }

    /** A flag-like effect: on for ticks, or removed. */
    public static void setToggleable(LivingEntity entity, LegendsAbility ability, boolean on, int ticks) {
        if (on) entity.m_7292_(new MobEffectInstance(ability, Math.max(1, ticks), 0, false, false, false));
        else entity.m_21195_(ability);
    }

    // ---- slots ----

    /** Puts the ability in a key slot (-1: held without a slot, the mob path); a wheel gets initWheel. */
    public static void addAbility(LivingEntity entity, LegendsAssignableAbility ability, int slot) {
        if (ability == null) return;
        Loadout l = getLoadout(entity);
        if (slot < 0) l.unslotted.add(ability);
        else {
            LegendsAssignableAbility[] cur = l.slots.get(slot);
            if (cur == null || cur[0] != ability || cur[1] != null) {
                l.slots.put(slot, new LegendsAssignableAbility[]{ability, null});
                l.swapped.remove(slot);
            }
        }
        if (ability instanceof LegendsWeaponWheelAbility wheel && entity instanceof Player p && !entity.m_9236_().f_46443_) wheel.initWheel(p);
    }

    /** As addAbility (the change reaches the client with Legends' sync). */
    public static void addAbility(LivingEntity entity, LegendsAssignableAbility ability, int slot, boolean sync) {
        addAbility(entity, ability, slot);
    }

    /** Two abilities sharing one slot; the key runs the selected one (see swap). */
    public static void addSwappableAbility(LivingEntity entity, LegendsAssignableAbility first, LegendsAssignableAbility second, int slot) {
        Loadout l = getLoadout(entity);
        LegendsAssignableAbility[] cur = l.slots.get(slot);
        if (cur == null || cur[0] != first || cur[1] != second) {
            l.slots.put(slot, new LegendsAssignableAbility[]{first, second});
            l.swapped.remove(slot);
        }
    }

    /** Takes the ability out of every slot (a running use finishes on its own). */
    public static void removeAbility(LivingEntity entity, LegendsAssignableAbility ability) {
        Loadout l = getLoadout(entity);
        l.unslotted.remove(ability);
        for (Iterator<Map.Entry<Integer, LegendsAssignableAbility[]>> it = l.slots.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, LegendsAssignableAbility[]> en = it.next();
            LegendsAssignableAbility[] p = en.getValue();
            if (p[0] == ability && p[1] == null || p[1] == ability && p[0] == null) it.remove();
            else if (p[0] == ability) { en.setValue(new LegendsAssignableAbility[]{p[1], null}); l.swapped.remove(en.getKey()); }
            else if (p[1] == ability) { en.setValue(new LegendsAssignableAbility[]{p[0], null}); l.swapped.remove(en.getKey()); }
        }
        l.held.values().remove(ability);
        if (!ability.isActive(entity) && entity.m_21023_(ability)) entity.m_21195_(ability);
    }

    /** Empties every slot and stops every running ability (the suit came off). */
    public static void clearAbilities(LivingEntity entity) {
        Loadout l = getLoadout(entity);
        for (LegendsAbility a : getActiveAbilities(entity)) if (a instanceof LegendsAssignableAbility as) as.resetTicks(entity, false);
        List<LegendsAssignableAbility> all = new ArrayList<>(l.unslotted);
        for (LegendsAssignableAbility[] p : l.slots.values()) { if (p[0] != null) all.add(p[0]); if (p[1] != null) all.add(p[1]); }
        for (LegendsAssignableAbility a : all) removeAbility(entity, a);
        l.slots.clear();
        l.swapped.clear();
        l.held.clear();
    }

    /** The ability a key slot runs now (the selected one of a swappable pair). */
    public static LegendsAssignableAbility getSlotAbility(LivingEntity entity, int slot) {
        LegendsAssignableAbility[] p = getLoadout(entity).slots.get(slot);
        if (p == null) return null;
        return Boolean.TRUE.equals(getLoadout(entity).swapped.get(slot)) && p[1] != null ? p[1] : p[0];
    }

    /** Switches a swappable slot to its other ability; false when the slot has no pair or it is running. */
    public static boolean swap(LivingEntity entity, int slot) {
        LegendsAssignableAbility[] p = getLoadout(entity).slots.get(slot);
        if (p == null || p[1] == null || getSlotAbility(entity, slot).isActive(entity)) return false;
        getLoadout(entity).swapped.put(slot, !Boolean.TRUE.equals(getLoadout(entity).swapped.get(slot)));
        return true;
    }

    /** Every assignable ability the entity holds (slots, unslotted, effects) or runs, by id. */
    public static Map<String, LegendsAssignableAbility> getActiveAssignableAbilities(LivingEntity entity) {
        Map<String, LegendsAssignableAbility> map = new LinkedHashMap<>();
        for (LegendsAbility a : getHeldAbilities(entity)) if (a instanceof LegendsAssignableAbility as) map.put(a.getAbilityID(), as);
        return map;
    }

    /** The abilities now running (active state) on the entity. */
    public static List<LegendsAbility> getActiveAbilities(LivingEntity entity) {
        List<LegendsAbility> list = new ArrayList<>();
        for (Map.Entry<LegendsAbility, AbilityState> e : getStates(entity).entrySet()) if (e.getValue().active) list.add(e.getKey());
        return list;
    }

    /** Held abilities and passives: Legends effects on the entity, slot contents and running abilities. */
    public static Set<LegendsAbility> getHeldAbilities(LivingEntity entity) {
        Set<LegendsAbility> set = new LinkedHashSet<>();
        Loadout l = LOADOUTS.get(key(entity));
        if (l != null) {
            for (LegendsAssignableAbility[] p : l.slots.values()) { if (p[0] != null) set.add(p[0]); if (p[1] != null) set.add(p[1]); }
            set.addAll(l.unslotted);
            // A weapon wheel's entries belong to its holder too (suits test hasAbility on them).
            if (entity instanceof Player pl)
                for (LegendsAbility a : new ArrayList<>(set)) if (a instanceof LegendsWeaponWheelAbility w) set.addAll(w.getWheel(pl).abilities.values());
        }
        for (MobEffectInstance i : new ArrayList<>(entity.m_21220_())) if (i.m_19544_() instanceof LegendsAbility a) set.add(a);
        for (Map.Entry<LegendsAbility, AbilityState> e : getStates(entity).entrySet())
            if (e.getValue().active || e.getValue().cooldown > 0) set.add(e.getKey());
        return set;
    }

    /** Resets a running ability (the bool is handed to resetTicks). */
    public static void resetAbility(LivingEntity entity, LegendsAssignableAbility ability, boolean flag) {
        if (ability != null && ability.isActive(entity)) ability.resetTicks(entity, flag);
    }

    /** The registered Legends ability with this id ("anime:rasengan"), or null. */
    public static LegendsAbility getAbilityFromID(LivingEntity entity, String id) {
        if (id == null || id.isEmpty()) return null;
        MobEffect e = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
        return e instanceof LegendsAbility a ? a : null;
    }

    // ---- starting abilities ----

    /**
     * Starts (or, for an active TOGGLEABLE, stops) a run: stores duration, damage, range, cooldown (which
     * counts from now) and takes cost from mana or stamina by the ability's category.
     */
    public static void setAbility(LivingEntity entity, LegendsAssignableAbility ability, int duration, int cost, float damage, int cooldown, float range) {
        AbilityState s = getState(entity, ability);
        if (ability.getType() == AbilityType.TOGGLEABLE && s.active) {
            ability.resetTicks(entity, true);
            return;
        }
        s.active = true;
        s.holdState = ability.getType() == AbilityType.HOLD ? 1 : 0;
        s.tick = 0;
        s.prevTick = 0;
        s.maxTicks = duration;
        s.chargeTicks = 0;
        s.cost = cost;
        s.damage = damage;
        s.range = range;
        s.distance = range;
        s.cooldown = cooldown;
        s.maxCooldown = cooldown;
        // A running ability is also an effect on the entity (removed by resetTicks).
        entity.m_7292_(new MobEffectInstance(ability, Math.max(1, duration) + 1, 0, false, false, false));
        if (entity instanceof Player p && cost > 0 && !entity.m_9236_().f_46443_) {
            if (ability.getCategoryType() == AbilityCategory.STAMINA) AttributeHelper.consumeStamina(p, cost);
            else AttributeHelper.consumeMana(p, cost);
        }
    }

    public static boolean isHeld(Player player, LegendsAssignableAbility ability) {
        Loadout l = LOADOUTS.get(key(player));
        return l != null && l.held.containsValue(ability);
    }

    /**
     * A key press on one side: on the server posts ActivateLegendsAbilityEvent.Pre (cancellable); an active
     * TOGGLEABLE is switched off; otherwise the ability must be idle, off cooldown, not blocked by a restrictive
     * ability and affordable; then onActivate runs and (on the server) Post is posted. The client player runs the
     * same checks against its own copy. Returns a short outcome ("activated", "cooldown", ...).
     */
    public static String activate(Player player, LegendsAssignableAbility ability, Map<Integer, Boolean> keys) {
        if (ability == null) return "empty";
        boolean server = !player.m_9236_().f_46443_;
        if (server && MinecraftForge.EVENT_BUS.post(new ActivateLegendsAbilityEvent.Pre(player, ability))) return "cancelled";
        if (ability.getType() == AbilityType.TOGGLEABLE && ability.isActive(player)) {
            ability.resetTicks(player, true);
            if (server) MinecraftForge.EVENT_BUS.post(new ActivateLegendsAbilityEvent.Post(player, ability));
            return "toggled off";
        }
        if (ability.isActive(player)) return "already active";
        if (ability.getCooldown(player) > 0) return "cooldown " + ability.getCooldown(player);
        for (LegendsAbility a : getActiveAbilities(player))
            if (a != ability && a instanceof IRestictiveAbility r && r.getRestrictiveState(player)) return "restricted by " + a.getAbilityID();
        int cost = ability.getAttributeCost(player);
        if (cost > 0 && AttributeHelper.getResource(player, ability.getCategoryType()) < cost) return "not enough " + AttributeHelper.resourceName(ability.getCategoryType());
        ability.onActivate(player, keys == null ? new HashMap<>() : keys);
        if (server) MinecraftForge.EVENT_BUS.post(new ActivateLegendsAbilityEvent.Post(player, ability));
        return ability.isActive(player) ? "activated" : ability.getCooldown(player) > 0 ? "used" : "done";
    }

    /** Key down on a slot: a weapon wheel runs its selected entry (or opens its menu); the key counts as held. */
    public static String pressSlot(Player player, int slot) {
        LegendsAssignableAbility ability = getSlotAbility(player, slot);
        if (ability == null) return "empty";
        if (ability instanceof LegendsWeaponWheelAbility wheel) {
            LegendsAssignableAbility sel = wheel.getWheelAbility(player, wheel.getSelectedSlot(player));
            if (sel == null || sel == wheel) {
                wheel.openRadialWheel(player);
                return "wheel opened";
            }
            ability = sel;
        }
        Loadout l = getLoadout(player);
        l.held.put(slot, ability);
        String outcome = activate(player, ability, new HashMap<>(l.keys));
        if (!ability.isHolding(player)) l.held.remove(slot);
        return outcome;
    }

    /** Key up on a slot: a holding ability is released. */
    public static void releaseSlot(Player player, int slot) {
        LegendsAssignableAbility a = getLoadout(player).held.remove(slot);
        if (a != null && a.isHolding(player)) a.releaseKey(player);
    }
}
