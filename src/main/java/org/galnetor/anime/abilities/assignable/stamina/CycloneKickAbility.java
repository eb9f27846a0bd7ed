/*
 * Defines an assignable stamina ability that, when activated, plays a kick animation and registers
 * itself through LegendsAbilities.setAbility with its duration, cost, damage, cooldown and range.
 * Per-tick work happens in update, which runs only for a Player on whom the ability is active.
 * Ticks below 10 push the caster along its look direction and hit nearby entities. From tick 10
 * on, accepted hits add GROUNDED and, on a random roll, PRONE, STAGGERED and one more effect.
 * getDescription builds the tooltip lines from the same fields.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;

public class CycloneKickAbility extends LegendsAssignableAbility {

  private int duration = 20;
  private int damage = 10;
  /**
   * Field initializers run in order, so duration is already 20 here and cooldown becomes 220; the
   * tooltip shows cooldown minus duration, which is 200.
   */
  private int cooldown = duration + 200;
  private float range = 6f;

  public CycloneKickAbility(String name, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type,
      int defaultCost) {
    super(name, category, abilityCategory, type, defaultCost);
  }

  /**
   * Each entry is a literal Component with a gray label and a blue value, and the time values go
   * through BookOfLegends.getTimeConverstion.
   */
  public List<Component> getDescription() {
    List<Component> list = new ArrayList<Component>();
    list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
    list.add(Component.m_237113_(" "));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Kick in a cyclone, hitting them two times. On the second low hit, there's a 50% chance to prone them."));
    return list;
  }

  public SoundEvent getCastSound(LivingEntity caster) {
    return LegendsSounds.SWING;
  }

  @Override
  public void onActivate(Player entity, Map<Integer, Boolean> hotbar) {
    // Activation is refused while the caster has the CHAKRA_BURN effect: a ServerPlayer gets a red
    // italic message, and setAbility is never reached.
    if (entity.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
      if (entity instanceof ServerPlayer) {
        ((ServerPlayer)entity).m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
      }
      return;
    }
    // The animation starts before setAbility records duration, cost, damage, cooldown and range
    // for this caster.
    AnimationHelper.playAnimation(entity, AnimeAnimations.CYCLONE_KICK);
    LegendsAbilities.setAbility(entity, this, duration, this.getDefaultCost(), damage, cooldown, range);
  }

  @Override
  public void update(LivingEvent.LivingTickEvent event) {
    // super.update runs on every tick event, before the Player and isActive checks can return
    // early.
    super.update(event);
    if (!(event.getEntity() instanceof Player)) {
      return;
    }
    Player entity = (Player) event.getEntity();
    
    if (!this.isActive(entity)) {
      return;
    }
    Vec3 lookingvector = entity.m_20154_();
    double powermodifer;
    // powermodifer is 0.2 when either m_20142_ or m_20096_ holds and 0.3 otherwise. For example, a
    // look vector of (1, 0, 0), a first velocity component of 0.1 and the 0.2 modifier give 0.3,
    // while the middle component is kept as it was.
    if (entity.m_20142_() || entity.m_20096_()) {
      powermodifer = 0.2f;
    } else {
      powermodifer = 0.3f;
    }
    if (this.getCurrentTick(entity) < 10) {
      // The push is skipped when either impaired check holds.
      if (!EntityHelper.isMobilityImpaired((LivingEntity)entity) && !EntityHelper.isMovementImpaired((LivingEntity)entity)) {
        entity.m_20334_(entity.m_20184_().f_82479_
            + lookingvector.f_82479_ * powermodifer, entity.m_20184_().f_82480_,
            entity.m_20184_().f_82481_
                + lookingvector.f_82481_ * powermodifer);
      }
      // On every tick below 10, each entity in the caster's box grown by getRange is passed to
      // m_6469_ at getDamage plus 5. The filter skips the caster, targets failing m_142582_ or
      // passing m_7307_, ArmorStands for which m_31677_ holds, and TamableAnimals whose m_269323_
      // is the caster.
      for (LivingEntity target : entity.m_9236_().m_45976_(
          LivingEntity.class, entity.m_20191_().m_82400_(this.getRange(entity)))) {
        if (target != entity && entity.m_142582_(target)
            && !entity.m_7307_(target) && !(target instanceof ArmorStand ? ((ArmorStand)target).m_31677_() : false)
            && !(target instanceof TamableAnimal && ((TamableAnimal)target).m_269323_() == entity)) {
          target.m_6469_(entity.m_9236_().m_269111_().m_269075_(entity), this.getDamage(entity) + 5.0F);
        }
      }
    }
    // The swing sound plays once, on exactly tick 10, where the second phase begins.
    if (this.getCurrentTick(entity) == 10) {
      LegendsSounds.playSoundAtEntity(entity, LegendsSounds.SWING, 1.0f, 1.0f);
    }
    // This uses the same filter, but the call to m_6469_ is part of the condition, so effects
    // follow only when it returns true. The damage here is the damage field, not getDamage plus 5.
    if (this.getCurrentTick(entity) >= 10) {
      for (LivingEntity target : entity.m_9236_().m_45976_(
          LivingEntity.class, entity.m_20191_().m_82400_(this.getRange(entity)))) {
        if (target != entity && entity.m_142582_(target)
            && !entity.m_7307_(target) && !(target instanceof ArmorStand ? ((ArmorStand)target).m_31677_() : false)
            && !(target instanceof TamableAnimal && ((TamableAnimal)target).m_269323_() == entity)
            && target.m_6469_(entity.m_9236_().m_269111_().m_269075_(entity), this.damage)) {
          // GROUNDED is added with the arguments 40 and 10, and only when the target's level has
          // f_46443_ false.
          if (!target.m_9236_().f_46443_) {
            LegendsAbilities.addEffect((LivingEntity)target, (MobEffect)LegendsAbilities.GROUNDED.get(), 40, 10);
          }
          // m_188503_(10) yields a value from 0 to 9, and this branch is taken for values 0 to 5.
          if (entity.m_9236_().f_46441_.m_188503_(10) <= 5) {
            if (!target.m_9236_().f_46443_) {
              LegendsAbilities.addEffect((LivingEntity)target, (MobEffect)LegendsAbilities.PRONE.get(), 40, 10);
              LegendsAbilities.addEffect((LivingEntity)target, (MobEffect)LegendsAbilities.STAGGERED.get(), 40, 10);
              LegendsAbilities.addEffect((LivingEntity)target, MobEffects.f_19597_, 40, 10);
            }
            // Separately from the f_46443_ check, a Player target for which m_20096_ holds gets
            // m_6135_ called and the PRONE animation played.
            if (target instanceof Player player
                && player.m_20096_()) {
              player.m_6135_();
              AnimationHelper.playAnimation((Player)player, LegendsAnimations.PRONE);
            }
          }
        }
      }
    }
  }
}
