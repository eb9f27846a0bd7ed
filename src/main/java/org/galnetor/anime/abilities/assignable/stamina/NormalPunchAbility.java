/*
 * Implements a punch ability that, once activated with enough stamina, registers with
 * Short.MAX_VALUE (32767) as its duration and then reacts to the player's attacks. A melee hit
 * goes through onPlayerAttack. In serious mode, when the SERIOUS_MODE ability is active, a swing
 * without a hit can still reach a target found by AnimeEntityHelper.findAssistedLookTarget in
 * update. Both routes call performPunch, which applies damage and, only on success, adds
 * knockback, a shockwave, the serious-mode effects and a sound. The shared attack flag marks a
 * punch as spent. update then calls resetTicks on a tick that is a multiple of 10.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;

public class NormalPunchAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * Base bonus added to melee damage in getDamage. Serious mode adds a further 5 inside
     * performPunch.
     */
    private int damage = 10;
    private int cooldown = 20;
    private int relativeMax = 20;
    /**
     * Search distance for the serious-mode aim assist. It is also shown in the tooltip.
     */
    private double seriousPressureRange = 6.5;
    /**
     * Passed to findAssistedLookTarget together with the range above.
     */
    private double seriousAimAssistDegrees = 6.0;

    public NormalPunchAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(name, category, categoryType, type, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + this.m_19482_().getString()));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Category: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getCategoryType().toString()));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Type: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getType().toString()));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Cost: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getDefaultCost()));
        // The 5 here is written as a literal. It is shown as text and not read from the value that
        // performPunch adds.
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Damage: " + String.valueOf((Object)ChatFormatting.BLUE) + this.damage + "+" + 5 + " (Serious Mode)"));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Cooldown: " + String.valueOf((Object)ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Serious Pressure Range: " + String.valueOf((Object)ChatFormatting.BLUE) + this.seriousPressureRange));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Normal punch your foes causing great knockback and damage."));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.DARK_RED) + "Serious Mode: " + String.valueOf((Object)ChatFormatting.GRAY) + "An aimed empty swing releases a short pressure jab, and direct hits create a larger wave that briefly grounds the target."));
        return list;
    }

    public boolean getRestrictiveState(LivingEntity entity) {
        return false;
    }

    @Override
    public float getDamage(LivingEntity entity) {
        // For example, a melee damage of 7 gives 17, and a serious punch then deals 22.
        return (float)EntityHelper.getMeleeDamage(entity) + this.damage;
    }

    @Override
    public double getRange(LivingEntity entity) {
        // Returns the entity's value for Forge's ENTITY_REACH attribute, read through m_21133_.
        return entity.m_21133_((Attribute)ForgeMod.ENTITY_REACH.get());
    }

    public boolean isDrainingAttribute(LivingEntity entity) {
        return false;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> binds) {
        // The check is strictly greater than, so stamina must exceed the cost by more than 20. For
        // example, with a cost of 10 a stamina of exactly 30 does nothing.
        if (AttributeHelper.getStamina(player) > this.getAttributeCost(player) + 20) {
            LegendsAbilities.setAbility(player, this, Short.MAX_VALUE, this.getDefaultCost(), this.getDamage(player), this.cooldown, (float)this.getRange(player));
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean activate) {
        super.resetTicks(entity, activate);
        // After the base reset, the cooldown is set to 20 by a literal value, not by the cooldown
        // field.
        this.setCooldown(entity, 20, true);
    }

    @SubscribeEvent
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player && this.isActive(player)) {
            // Serious mode is read from whether the SERIOUS_MODE ability is active for the player.
            boolean isSerious = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility)AnimeAbilities.SERIOUS_MODE.get());
            // In serious mode a swing without a direct hit still punches a target within the aim cone
            if (!player.m_9236_().f_46443_ && isSerious && player.f_20911_ && !this.getAttack(player)) {
                LivingEntity assistedTarget = AnimeEntityHelper.findAssistedLookTarget(player, this.seriousPressureRange, this.seriousAimAssistDegrees);
                if (assistedTarget != null) {
                    // The flag is set before the punch is attempted. The !getAttack guard above
                    // then stops later ticks from assisting again, even when performPunch returns
                    // false.
                    this.setAttack(player, true, true);
                    // Here the animation and particles are tied to a successful punch, unlike in
                    // onPlayerAttack.
                    if (this.performPunch(player, assistedTarget, true)) {
                        AnimationHelper.playAnimation(player, AnimeAnimations.NORMAL_PUNCH);
                        RenderHelper.spawnParticleAtEntity(assistedTarget, (ParticleOptions)LegendsParticles.SONIC_BOOM.get(), 8, 0.2, 0.2f, 0.2f, 0.2f, 0.8, false);
                        RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 2, 0.2, 0.2f, 0.2f, 0.2f, 2.0, false);
                    }
                }
            }
            // Once a punch has been spent, the ability is reset on the next tick whose count is a
            // multiple of 10, such as 10 or 20. A tick of 0 also qualifies.
            if (this.getAttack(player) && this.getCurrentTick(player) % 10 == 0) {
                this.resetTicks(player, true);
            }
            return;
        }
    }

    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);
        Player player = event.getEntity();
        // Only this block, which runs when m_5776_ is false, sets the flag and deals damage. Its
        // result is ignored, so the visuals below follow even when the punch fails.
        if (this.isActive(event.getEntity()) && !event.getEntity().m_9236_().m_5776_()) {
            this.setAttack(event.getEntity(), true, true);
            if (event.getTarget() instanceof LivingEntity target) {
                boolean isSerious = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility)AnimeAbilities.SERIOUS_MODE.get());
                this.performPunch(player, target, isSerious);
            }
        }
        // This block runs whenever the ability is active, whatever m_5776_ returns. Target
        // particles need a living target, but the animation and player particles play for any
        // target.
        if (this.isActive(event.getEntity())) {
            AnimationHelper.playAnimation(player, AnimeAnimations.NORMAL_PUNCH);
            if (event.getTarget() instanceof LivingEntity target) {
                RenderHelper.spawnParticleAtEntity(target, (ParticleOptions)LegendsParticles.SONIC_BOOM.get(), 8, 0.2, 0.2f, 0.2f, 0.2f, 0.8, false);
            }
            RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 2, 0.2, 0.2f, 0.2f, 0.2f, 2.0, false);
        }
    }

    private boolean performPunch(Player player, LivingEntity target, boolean isSerious) {
        float bonusDamage = isSerious ? 5.0f : 0.0f;
        // A false result from m_6469_ ends the punch before knockback, shockwave, effects and
        // sound. The damage source is built with the target and player plus the arguments 40,
        // false, false.
        if (!target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), this.getDamage(player) + bonusDamage)) {
            return false;
        }
        DamageHelper.knockback(target, player, 5.0f);
        // The shockwave is centred on the target's m_20191_ box, with larger numbers in serious
        // mode: 7.0, 1.65, 0.4 and 12 instead of 5.5, 1.35, 0.32 and 8.
        AnimePlayerHelper.createImpactShockwave(player, target.m_20191_().m_82399_(), isSerious ? 7.0 : 5.5, isSerious ? 1.65 : 1.35, isSerious ? 0.4 : 0.32, isSerious ? 12 : 8, target, false);
        if (isSerious) {
            // Only serious punches add GROUNDED (25, 1) and STAGGERED (8, 1).
            LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.GROUNDED.get(), 25, 1);
            LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.STAGGERED.get(), 8, 1);
        }
        // Plays the punch sound at the player, not at the target, with the arguments 0.6f and
        // 1.0f.
        LegendsSounds.playSoundAtEntity(player, AnimeSounds.NORMAL_PUNCH, 0.6f, 1.0f);
        return true;
    }
}
