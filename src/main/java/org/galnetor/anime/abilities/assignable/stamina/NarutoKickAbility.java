/*
 * Implements a timed kick ability. onActivate starts an animation and registers the ability with
 * LegendsAbilities, passing this class's duration, cost, damage, cooldown and range. The tick
 * update then drives the kick for as long as isActive holds for the player. During the early ticks
 * it pushes the player forward and hurts each living entity in a box around them that passes the
 * filters. It then adds an effect to every entity whose hurt call returned true. getDescription
 * builds its tooltip lines from the same fields, so editing a field changes both the values passed
 * at activation and the displayed text.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IAnimatedAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;

public class NarutoKickAbility extends LegendsAssignableAbility implements IAnimatedAbility {
    /**
     * Passed to setAbility as the ability's duration and shown through getTimeConverstion. It must
     * stay declared before cooldown, because field initializers run in textual order and cooldown
     * reads it.
     */
    private int duration = 15;
    private int damage = 20;
    /**
     * Holds 15 + 40 = 55. setAbility receives the full 55, while the tooltip subtracts duration
     * again and shows only 40.
     */
    private int cooldown = duration + 40;
    private float range = 2.0f;

    public NarutoKickAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(name, category, categoryType, type, defaultCost);
    }

    /**
     * Each line is a literal Component whose text starts with a ChatFormatting colour code turned
     * into a string. Grey labels are followed by blue values.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + this.m_19482_().getString()));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Category: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getCategoryType().toString()));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Type: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getType().toString()));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Cost: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getDefaultCost()));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Damage: " + String.valueOf((Object)ChatFormatting.BLUE) + this.damage));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Duration: " + String.valueOf((Object)ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows cooldown minus duration, so with the defaults it displays the time for 40 rather
        // than 55.
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Cooldown: " + String.valueOf((Object)ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Range: " + String.valueOf((Object)ChatFormatting.BLUE) + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Kick the target in front of you with ultimate swagger."));
        return list;
    }

    public String getAnimationTag(Player player) {
        return AnimeAnimations.NARUTO_KICK.getName();
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return LegendsSounds.SWING;
    }

    /**
     * Unlike the punch ability, activation here does no stamina check before registering the
     * ability.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> binds) {
        AnimationHelper.playAnimation(player, AnimeAnimations.NARUTO_KICK);
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // The pattern match binds player only for Player entities. Every other living entity still
        // gets the super.update call and nothing more.
        if (event.getEntity() instanceof Player player && this.isActive(player)) {
            Vec3 forward = player.m_20154_();
            // kickSpeed is 0.3 only when both m_20142_ and m_20096_ return false; any other
            // combination gives 0.2.
            double kickSpeed = !player.m_20142_() && !player.m_20096_() ? 0.30000001192092896 : 0.20000000298023224;
            // An impaired player loses only the lunge. The hit check below still runs on the same
            // ticks.
            if (!EntityHelper.isMovementImpaired(player)) {
                // m_6135_ runs only on ticks 0 to 2 while m_20096_ is true, so once it is false
                // those ticks skip it.
                if (this.getCurrentTick(player) <= 2 && player.m_20096_()) {
                    player.m_6135_();
                }
                if (this.getCurrentTick(player) <= 10) {
                    // The push is added to the existing x and z velocity rather than replacing it,
                    // so it builds up over up to eleven ticks, and the y velocity is kept. For
                    // example, with forward x = 1 and kickSpeed 0.2, x velocity gains 0.2 on every
                    // qualifying tick.
                    player.m_20334_(player.m_20184_().f_82479_ + forward.f_82479_ * kickSpeed, player.m_20184_().f_82480_, player.m_20184_().f_82481_ + forward.f_82481_ * kickSpeed);
                }
            }
            if (this.getCurrentTick(player) <= 10) {
                // Candidates come from the player's m_20191_ box grown by getRange(player). That
                // method is used instead of the range field, and getDamage(player) is used instead
                // of the damage field.
                for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
                    // Because || short-circuits, m_6469_ runs only for targets that passed every
                    // earlier filter. Its false result then skips the effect. The f_46443_ check
                    // comes after m_6469_, so the effect is added only when it is false. This runs
                    // on every tick up to 10, so a target can be hit more than once.
                    if (target == player || !player.m_142582_(target) || player.m_7307_(target) || target instanceof ArmorStand && ((ArmorStand)target).m_31677_() || target instanceof TamableAnimal && ((TamableAnimal)target).m_269323_() == player || !target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), this.getDamage(player)) || target.m_9236_().f_46443_) continue;
                    // Adds MobEffects.f_19597_ with the arguments 40 and 4.
                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
                }
            }
        }
    }
}
