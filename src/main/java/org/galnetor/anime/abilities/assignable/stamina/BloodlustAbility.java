/*
 * Runs a timed aura around an active player that, each tick, weakens and slows nearby living
 * entities with short refreshed effects. Entities that are looking at the player get much stronger
 * effects and a breath-pressure meter. Activation picks cost, cooldown and range from whether
 * REALMHEART or REALMHEART_UNLEASHED is also active. The tick handler filters targets, applies
 * effects on the server only, and sends each target to applyBreathPressure or recoverBreath. Those
 * two share three keys in the target's persistent data: the pressure value, the game time it was
 * last raised, and the tick of the last drowning hit.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

public class BloodlustAbility extends LegendsAssignableAbility implements IRestictiveAbility  {

    /**
     * Keys in each target's persistent data, read and written by both applyBreathPressure and
     * recoverBreath, so renaming one leaves values already stored on entities unread.
     */
    private static final String BREATH_PRESSURE_TAG = "anime_bloodlust_breath_pressure";
    private static final String BREATH_PRESSURE_UPDATED_TAG = "anime_bloodlust_breath_pressure_updated";
    private static final String LAST_SUFFOCATION_TICK_TAG = "anime_bloodlust_last_suffocation_tick";
    /**
     * Lengths are in ticks: 40 ticks of activity, and the constructor sets cooldown to 640, of
     * which the description shows the 600 beyond the duration.
     */
    private int duration = 40;
    private int cooldown;
    private float range = 25;

    public BloodlustAbility(String id, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(id, category, categoryType, type, defaultCost);
        this.cooldown = duration + 600;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return isActive(livingEntity);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows cooldown minus duration, 640 − 40 = 600 ticks, not the raw cooldown handed to
        // setAbility.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Emit oppressive bloodlust that slows and weakens nearby enemies and makes them take 25% more damage. Looking directly at Arthur intensifies the pressure; targets with weak mental defenses struggle to breathe and can begin suffocating."));
        return list;
    }

    @Override
    public double getRange(LivingEntity entity) {
        return 25.0;
    }

    @Override
    public SoundEvent getCastSound(LivingEntity livingEntity) {
        return AnimeSounds.BLOODLUST;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysActivated) {
        // The bonuses are checked in order and do not stack. With REALMHEART_UNLEASHED the cost
        // drops by 10, the cooldown becomes 600 and the range 30. With only REALMHEART the cost
        // drops by 5 and the cooldown becomes 630 at range 25.
        if (EntityHelper.checkAbilityActive(player, ((LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()))) {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 10, 0.0f, cooldown - 40, range + 5.0f);
        } else if (EntityHelper.checkAbilityActive(player, ((LegendsAssignableAbility) AnimeAbilities.REALMHEART.get()))) {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 5, 0.0f, cooldown - 10, range);
        } else {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0.0f, cooldown, range);
        }
        // The cast sound plays only on the client and only for the local player instance.
        if (player.m_9236_().f_46443_) {
            if (player instanceof LocalPlayer) {
                LocalPlayer localPlayer = (LocalPlayer) player;
                playClientSound(localPlayer, 1.0f, false);
            }
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        if (!isActive(player)) return;
        // Recomputed every tick, so the range follows whether REALMHEART_UNLEASHED is active now,
        // not at activation.
        float searchRange = EntityHelper.checkAbilityActive(player, ((LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get())) ? range + 5.0f : range;
        // Candidates come from the player's bounding box grown by searchRange on every side, a box
        // rather than a sphere. The checks below skip the player, anything out of sight, allies,
        // marker armor stands and the player's own tamed animals.
        for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(searchRange))) {
            if (living == player) continue;
            if (!player.m_142582_(living)) continue;
            if (player.m_7307_(living)) continue;
            if ((living instanceof ArmorStand) && ((ArmorStand) living).m_31677_()) continue;
            if (living instanceof TamableAnimal) {
                TamableAnimal pet = (TamableAnimal) living;
                if (pet.m_269323_() == player) continue;
            }
            // These 40-tick effects are re-applied every tick while the player stays active and
            // the target stays in range, so they run out about two seconds after either stops.
            if (!living.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(living, MobEffects.f_19613_, 40, 2);
                LegendsAbilities.addEffect(living, (MobEffect) AnimeAbilities.BLOODLUSTED.get(), 40, 1);
                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 2);
                LegendsAbilities.addEffect(living, (MobEffect) LegendsAbilities.GROUNDED.get(), 40, 1);
            }
            // Targets looking at the player get amplifier 10 effects and breath pressure, while
            // other targets in range only lose pressure.
            if (AnimeEntityHelper.isLookingAt(living, player)) {
                if (!living.m_9236_().f_46443_) {
                    int baseDuration = 100;
                    int mentalDefenseLevel = 0;
                    // Level is amplifier plus one, so no effect gives 0, amplifier 0 gives 1 and
                    // amplifier 1 gives 2. Durations work out to 100 ticks at level 0, 80 at level
                    // 1, and 20 at level 4 and above.
                    if (living.m_21023_((MobEffect) LegendsAbilities.MENTAL_DEFENSE.get())) {
                        mentalDefenseLevel = living.m_21124_((MobEffect) LegendsAbilities.MENTAL_DEFENSE.get()).m_19564_() + 1;
                    }
                    // Each mental defense level shortens the stronger effects by one second
                    int adjustedDuration = Math.max(20, baseDuration - mentalDefenseLevel * 20);
                    LegendsAbilities.addEffect(living, MobEffects.f_19597_, adjustedDuration, 10);
                    LegendsAbilities.addEffect(living, MobEffects.f_19613_, adjustedDuration, 10);
                    LegendsAbilities.addEffect(living, (MobEffect) AnimeAbilities.BLOODLUSTED.get(), adjustedDuration, 1);
                    LegendsAbilities.addEffect(living, (MobEffect) LegendsAbilities.GROUNDED.get(), adjustedDuration, 1);
                    applyBreathPressure(living, mentalDefenseLevel);
                }
            } else if (!living.m_9236_().f_46443_) {
                recoverBreath(living);
            }
        }
    }

    // Builds up pressure while the target keeps looking; pressure drains air and, when high enough, deals periodic drowning damage
    private void applyBreathPressure(LivingEntity target, int mentalDefenseLevel) {
        // Level 2 or higher is immune, so pressure only drains.
        if (mentalDefenseLevel >= 2) {
            recoverBreath(target);
            return;
        }

        long gameTime = target.m_9236_().m_46467_();
        long lastPressureUpdate = target.getPersistentData().m_128454_(BREATH_PRESSURE_UPDATED_TAG);
        // Pressure starts again from zero if it was last raised more than 5 game ticks ago, so
        // only an unbroken stare keeps it building; recoverBreath never updates this timestamp.
        int previousPressure = gameTime - lastPressureUpdate > 5L ? 0 : target.getPersistentData().m_128451_(BREATH_PRESSURE_TAG);
        // Gain per tick is 2 at level 0 and 1 at level 1, capped at 40. Reaching 24 takes 12
        // consecutive ticks at level 0 and 24 at level 1.
        int gain = mentalDefenseLevel == 0 ? 2 : 1;
        int pressure = Math.min(40, previousPressure + gain);
        target.getPersistentData().m_128405_(BREATH_PRESSURE_TAG, pressure);
        target.getPersistentData().m_128356_(BREATH_PRESSURE_UPDATED_TAG, gameTime);
        // Air is set, not reduced, to max air minus 12 per pressure point, floored at 0. With a
        // maximum of 300, pressure 10 gives 180 and pressure 25 or more gives 0.
        target.m_20301_(Math.max(0, target.m_6062_() - pressure * 12));

        int lastSuffocationTick = target.getPersistentData().m_128451_(LAST_SUFFOCATION_TICK_TAG);
        // From pressure 24 on, this deals 2 drowning damage at most once every 20 of the target's
        // ticks. The second test also fires when the stored tick is ahead of the current tick
        // count, so a stale stored value cannot block damage.
        if (pressure >= 24 && (target.f_19797_ - lastSuffocationTick >= 20 || target.f_19797_ < lastSuffocationTick)) {
            target.getPersistentData().m_128405_(LAST_SUFFOCATION_TICK_TAG, target.f_19797_);
            target.m_6469_(target.m_269291_().m_269318_(), 2.0f);
        }
    }

    /**
     * Drains 3 pressure per call and leaves entities with no stored pressure untouched. At 0 both
     * keys are removed and air is refilled to the maximum. Otherwise air rises to max minus 12 per
     * point but is never lowered; for example, pressure 20 becomes 17 and lifts air to at least 96
     * with a 300 maximum.
     */
    private void recoverBreath(LivingEntity target) {
        int storedPressure = target.getPersistentData().m_128451_(BREATH_PRESSURE_TAG);
        if (storedPressure == 0) return;
        int pressure = Math.max(0, storedPressure - 3);
        if (pressure == 0) {
            target.getPersistentData().m_128473_(BREATH_PRESSURE_TAG);
            target.getPersistentData().m_128473_(BREATH_PRESSURE_UPDATED_TAG);
            target.m_20301_(target.m_6062_());
        } else {
            target.getPersistentData().m_128405_(BREATH_PRESSURE_TAG, pressure);
            target.m_20301_(Math.max(target.m_20146_(), target.m_6062_() - pressure * 12));
        }
    }

}
