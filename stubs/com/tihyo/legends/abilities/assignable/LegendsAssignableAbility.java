// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.AbilityState;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.utils.AttributeHelper;
import java.awt.Color;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * An ability put in a key slot. A key press runs LegendsAbilities.activate (cooldown, cost, onActivate);
 * onActivate starts it through LegendsAbilities.setAbility; update advances it each tick:
 * TIMED runs ticks 1..duration then resets; TOGGLEABLE runs until pressed again; HOLD calls executeHold
 * while the key is held, onHoldRelease on release, executeRelease for getReleaseDuration ticks, then resets.
 * The cooldown set by setAbility counts down every tick, except while holding or while a toggle is on.
 */
public class LegendsAssignableAbility extends LegendsAbility {
    protected final AbilityCategory categoryType;
    protected final AbilityType type;
    protected final int defaultCost;

    public LegendsAssignableAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category);
        this.categoryType = categoryType;
        this.type = type;
        this.defaultCost = cost;
    }

    public LegendsAssignableAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        this(name, category, categoryType, type, 0);
    }

    public AbilityCategory getCategoryType() { return categoryType; }
    public AbilityType getType() { return type; }
    public int getDefaultCost() { return defaultCost; }
    public int getAttributeCost(LivingEntity entity) { return getDefaultCost(); }

    /** Key press on the ability's slot (called by LegendsAbilities.activate after the checks). */
    public void onActivate(Player player, Map<Integer, Boolean> keys) {}
    /** Mob path: start the ability without a key; true when it started. */
    public boolean onActivateEntity(LivingEntity entity) { return false; }
    public void onKeyInput(Player player, Map<Integer, Boolean> previous, Map<Integer, Boolean> current, boolean activate) {}

    /** Called each active tick of a TIMED or TOGGLEABLE run. */
    public void execute(LivingEntity entity) {}
    public void executeHold(LivingEntity entity) {}
    public void onHoldRelease(LivingEntity entity, int chargeTicks) {}
    public int getReleaseDuration(LivingEntity entity, int chargeTicks) { return 0; }
    public void executeRelease(LivingEntity entity) {}
    public boolean shouldDrainAttributeWhileHolding(LivingEntity entity) { return false; }
    public void onResetAbility(LivingEntity entity) {}

    // Offhand animation hooks (IOffhandAbility / LegendsLibraryAnimation)
    public boolean isOffhandActive(LivingEntity entity) { return false; }
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) { return 0; }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        if (e.m_9236_().f_46443_) return; // state is advanced on the logical server only
        AbilityState s = LegendsAbilities.peekState(e, this);
        if (s == null) return;
        s.prevTick = s.tick;
        if (s.cooldown > 0 && !(s.active && (s.holdState == 1 || type == AbilityType.TOGGLEABLE))) s.cooldown--;
        if (!s.active) return;
        if (s.holdState == 1) {
            if (e instanceof Player p && !LegendsAbilities.isHeld(p, this)) {
                releaseHold(p);
                return;
            }
            if (s.maxTicks > 0 && s.tick >= s.maxTicks) {
                releaseHoldState(e);
                return;
            }
            s.tick++;
            if (e instanceof Player p && shouldDrainAttributeWhileHolding(e) && s.tick % 5 == 0
                    && !AttributeHelper.consume(p, categoryType, 1)) {
                releaseHoldState(e);
                return;
            }
            executeHold(e);
            return;
        }
        if (s.tick >= s.maxTicks) {
            resetTicks(e, true);
            return;
        }
        s.tick++;
        if (s.holdState == 2) executeRelease(e); else execute(e);
    }

    /** The player let go of the key: the hold ends (releaseHoldState). */
    protected void releaseHold(Player player) { releaseHoldState(player); }

    /** Key-up entry used by LegendsAbilities (calls releaseHold). */
    public void releaseKey(Player player) { releaseHold(player); }

    /** Colour of the ability's effects (characters may tint it). */
    public Color getEffectColor(LivingEntity entity) { return Color.WHITE; }

    /** Fade of the ability's visuals: 0 when idle, rising to 1 over the first 10 ticks of a run. */
    public float getAlpha(LivingEntity entity, float partialTicks) {
        if (!isActive(entity)) return 0;
        return Math.min(1.0F, (getPrevTick(entity) + (getCurrentTick(entity) - getPrevTick(entity)) * partialTicks) / 10.0F);
    }

    /** Ends a hold: onHoldRelease, then the release phase of getReleaseDuration ticks, or a reset when it is 0. */
    public void releaseHoldState(LivingEntity e) {
        AbilityState s = LegendsAbilities.peekState(e, this);
        if (s == null || !s.active || s.holdState != 1) return;
        int charge = s.tick;
        s.chargeTicks = charge;
        onHoldRelease(e, charge);
        if (!s.active || s.holdState != 1) return; // onHoldRelease reset or released it itself
        int duration = getReleaseDuration(e, charge);
        if (duration > 0) {
            s.holdState = 2;
            s.tick = 0;
            s.prevTick = 0;
            s.maxTicks = duration;
        } else {
            resetTicks(e, true);
        }
    }

    /** Stops the run (active, hold and tick counters cleared, its effect removed); the cooldown already started keeps counting. */
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        AbilityState s = LegendsAbilities.peekState(entity, this);
        if (s == null) return;
        boolean was = s.active;
        s.active = false;
        s.holdState = 0;
        s.tick = 0;
        s.prevTick = 0;
        s.maxTicks = 0;
        if (entity.m_21023_(this)) entity.m_21195_(this);
        if (was) onResetAbility(entity);
    }

    // ---- per-entity state ----
    private AbilityState st(LivingEntity e) { return LegendsAbilities.getState(e, this); }
    private AbilityState peek(LivingEntity e) { return LegendsAbilities.peekState(e, this); }

    public boolean isHolding(LivingEntity e) { AbilityState s = peek(e); return s != null && s.active && s.holdState == 1; }
    public boolean isReleasing(LivingEntity e) { AbilityState s = peek(e); return s != null && s.active && s.holdState == 2; }
    public void setHoldState(LivingEntity e, int state, boolean sync) { st(e).holdState = state; }
    public int getCurrentTick(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.tick; }
    public void setCurrentTick(LivingEntity e, int tick, boolean sync) { st(e).tick = tick; }
    public int getPrevTick(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.prevTick; }
    public int getMaxTicks(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.maxTicks; }
    public void setMaxTicks(LivingEntity e, int ticks, boolean sync) { st(e).maxTicks = ticks; }
    public int getChargeTicks(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.chargeTicks; }
    public void setChargeTicks(LivingEntity e, int ticks, boolean sync) { st(e).chargeTicks = ticks; }
    public int getCooldown(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.cooldown; }
    public void setCooldown(LivingEntity e, int ticks, boolean sync) { st(e).cooldown = ticks; }
    public int getMaxCooldown(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.maxCooldown; }
    public void setMaxCooldown(LivingEntity e, int ticks, boolean sync) { st(e).maxCooldown = ticks; }
    public float getDamage(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.damage; }
    /** Legends' whole-number form for players (rounds getDamage). */
    public int getDamage(Player player) { return Math.round(getDamage((LivingEntity) player)); }
    public void setDamage(LivingEntity e, float damage, boolean sync) { st(e).damage = damage; }
    public double getRange(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.range; }
    public void setRange(LivingEntity e, double range, boolean sync) { st(e).range = (float) range; }
    public float getDistance(LivingEntity e) { AbilityState s = peek(e); return s == null ? 0 : s.distance; }
    public void setDistance(LivingEntity e, double distance, boolean sync) { st(e).distance = (float) distance; }
    public boolean getAttack(LivingEntity e) { AbilityState s = peek(e); return s != null && s.attack; }
    public void setAttack(LivingEntity e, boolean attack, boolean sync) { st(e).attack = attack; }
}
