/*
 * Defines an animated assignable ability whose update runs in timed phases on each tick while it
 * is active for a Player. Below tick 8, the caster is pushed forward and slightly upward, and
 * nearby entities are knocked back with an impact sound. From tick 8 to 17, entities in a wider
 * box take slashing damage, may bleed, trigger a random slash sound and get an effect, and both
 * sides have their motion zeroed. spawnParticles draws particles around nearby targets from tick
 * 10, getAnimationTag reports the kick animation, and onActivate plays that animation and
 * registers the values through setAbility.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IAnimatedAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class DismantlingKickAbility extends LegendsAssignableAbility implements IAnimatedAbility {

  private int duration = 20;
  private int damage = 20;
  /**
   * The initializers run in order, so this is 160, and the tooltip shows 160 minus 20, which is
   * 140.
   */
  private int cooldown = duration + 140;
  private float range = 3;

  public DismantlingKickAbility(String name, MobEffectCategory category, AbilityCategory abilityCategory,
      AbilityType type, int defaultCost) {
    super(name, category, abilityCategory, type, defaultCost);
  }

  public List<Component> getDescription() {
    List<Component> list = new ArrayList<Component>();
    list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
    // The damage line prints fixed text instead of reading the damage field.
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "30"));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
    list.add(Component.m_237113_(" "));
    list.add(Component.m_237113_(ChatFormatting.GRAY + ""));
    return list;
  }

  /**
   * Returns the name of the same AnimeAnimations entry that onActivate plays.
   */
  public String getAnimationTag(Player entity) {
    return AnimeAnimations.DISMANTLING_KICK.getName();
  }

  @Override
  public void onActivate(Player entity, Map<Integer, Boolean> hotbar) {
    AnimationHelper.playAnimation(entity, AnimeAnimations.DISMANTLING_KICK);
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
    // The modifiers here are 0.4 and 0.5. With a look vector of (0, 0, 1) and 0.4, the third
    // velocity component grows by 0.4 per tick, and 0.1 is added to the middle component on each
    // tick of this phase.
    if (entity.m_20142_() || entity.m_20096_()) {
      powermodifer = 0.4f;
    } else {
      powermodifer = 0.5f;
    }
    if (this.getCurrentTick(entity) < 8) {
      // Only isMovementImpaired gates this push.
      if (!EntityHelper.isMovementImpaired((LivingEntity)entity)) {
        entity.m_20334_(entity.m_20184_().f_82479_ + lookingvector.f_82479_ * powermodifer,
            entity.m_20184_().f_82480_ + 0.1,
            entity.m_20184_().f_82481_ + lookingvector.f_82481_ * powermodifer);
      }
      // The filter skips the caster, targets failing m_142582_ or passing m_7307_, and ArmorStands
      // for which m_31677_ holds. Each remaining entity within getRange gets
      // DamageHelper.knockback with strength 1 and an IMPACT sound at its position on every tick
      // of this phase.
      for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class,
          entity.m_20191_().m_82400_(this.getRange(entity)))) {
        if (!(target != entity && entity.m_142582_(target)
            && !entity.m_7307_(target)
            && !(target instanceof ArmorStand ? ((ArmorStand)target).m_31677_() : false)))
          continue;
        DamageHelper.knockback(target, entity, 1);
        LegendsSounds.playSoundAtEntity(target, AnimeSounds.IMPACT, 1f, 1f);
      }
    }
    // The second phase covers ticks 8 to 17 and searches a box of getRange plus 2, which is 3 + 2
    // = 5 when getRange returns the field's 3.
    if (this.getCurrentTick(entity) >= 8 && this.getCurrentTick((LivingEntity)entity) < 18) {
      for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class,
          entity.m_20191_().m_82400_(this.getRange(entity) + 2))) {
        if (!(target != entity && entity.m_142582_(target)
            && !entity.m_7307_(target)
            && !(target instanceof ArmorStand ? ((ArmorStand)target).m_31677_() : false)))
          continue;
        // The slashing source is built from the target's level, the target, the caster and 40.
        // Bleeding, the sound and the effect all follow only when m_6469_ returns true.
        if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, entity, 40, false, false), this.getDamage((LivingEntity)entity))) {
          if (EntityHelper.hasBlood(target)) {
            EntityHelper.setBleeding(target, 40);
          }
          // m_188503_(4) yields 0 to 3, so each sound matches one value, with SIDE_CLEAVE reached
          // through the default case for 3.
          SoundEvent sound = switch (entity.m_9236_().f_46441_.m_188503_(4)) {
            case 0 -> AnimeSounds.HEAVY_SLASH;
            case 1 -> AnimeSounds.SLASH;
            case 2 -> AnimeSounds.CLEAVE;
            default -> AnimeSounds.SIDE_CLEAVE;
          };
          LegendsSounds.playSoundAtEntity(target, sound, 5f, 1f);
          // The effect is added with the arguments 40 and 4, only when the target's level has
          // f_46443_ false.
          if (!target.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
          }
        }
        // Both motions are set to Vec3.f_82478_ for every filtered target, whether or not the hit
        // was accepted. When no target is found, the caster's motion is left unchanged.
        entity.m_20256_(Vec3.f_82478_);
        target.m_20256_(Vec3.f_82478_);
      }
    }
  }

  public void spawnParticles(LivingEntity player) {
    // Particles start at tick 10, two ticks into the damage phase. They use getRange without the
    // extra 2, so this box is smaller than the damage box.
    if (!this.isActive(player) || this.getCurrentTick(player) < 10) {
      return;
    }
    double distance = this.getRange(player);
    AABB boundingBox = player.m_20191_().m_82400_(distance);
    for (LivingEntity target : player.m_9236_()
        .m_45976_(LivingEntity.class, boundingBox)) {
      // Apart from skipping the caster and the m_142582_ and m_7307_ checks, nothing is drawn
      // unless the caster is a Player.
      if (target == player || !(player instanceof Player) || !player.m_142582_(target) || player.m_7307_(target))
        continue;
      for (int i = 0; i < 10; ++i) {
        // m_188501_ returns a float in [0, 1), so the first and third offsets fall in [-0.5, 0.5)
        // and the second in [-1, 0). After the added 0.5, the height lies within [-0.5, 0.5) of
        // m_20186_. Each DISMANTLE particle shares its position with a CUTS particle, giving ten
        // pairs per target.
        float random1 = (float)(((LivingEntity)target).m_9236_().f_46441_.m_188501_() - 0.5f);
        float random2 = (float)(((LivingEntity)target).m_9236_().f_46441_.m_188501_() - 1.0f);
        float random3 = (float)(((LivingEntity)target).m_9236_().f_46441_.m_188501_() - 0.5f);
        ((LivingEntity)target).m_9236_().m_7106_((ParticleOptions)AnimeParticles.DISMANTLE.get(),
            ((LivingEntity)target).m_20185_() + (double)random1,
            ((LivingEntity)target).m_20186_() + 0.5 + (double)random2,
            ((LivingEntity)target).m_20189_() + (double)random3, 0.0, 0.0, 0.0);
        ((LivingEntity)target).m_9236_().m_7106_((ParticleOptions)AnimeParticles.CUTS.get(),
            ((LivingEntity)target).m_20185_() + (double)random1,
            ((LivingEntity)target).m_20186_() + 0.5 + (double)random2,
            ((LivingEntity)target).m_20189_() + (double)random3, 0.0, 0.0, 0.0);
      }
    }
  }
}
