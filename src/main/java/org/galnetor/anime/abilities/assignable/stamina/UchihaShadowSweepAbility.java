/*
 * Runs a sword sweep that only starts when the caster holds the Sword of Kusanagi item; onActivate
 * stores the duration, cost, damage, cooldown and range through LegendsAbilities.setAbility and
 * plays the sweep animation. While the ability is active, update works off the current tick: it
 * pushes the player along the look vector, applies an effect to the caster, plays the swing
 * sounds, and hits qualifying living entities inside a box around the player. spawnParticles runs
 * separately and draws slash particles over entities in a box stretched along the view vector. One
 * fixed UUID gets different numbers at activation and a guaranteed prone in place of the 3-in-10
 * roll.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class UchihaShadowSweepAbility extends LegendsAssignableAbility {
   /**
    * Active length in ticks; the cooldown and both time lines of the description are derived from
    * it.
    */
   private int duration = 20;
   private int damage = 15;
   private int cooldown;
   private float range;
   /**
    * Compared against the caster's m_20148_ in both onActivate and update to pick the altered
    * path.
    */
   private static final UUID SPECIAL_PLAYER_UUID = UUID.fromString("3f2a9c14-7b6d-4e21-9a85-1c0d4e6b2f70");

   public UchihaShadowSweepAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType execution, int cost) {
      super(name, category, type, execution, cost);
      // With duration 20 this gives a cooldown of 320 ticks, which includes the active time.
      this.cooldown = this.duration + 300;
      this.range = 4.0F;
   }

   public String getAbbreviatedName() {
      return "Shadow Sweep";
   }

   public List<Component> getDescription() {
      List<Component> list = new ArrayList();
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
      // The cooldown field counts the active ticks, so subtracting duration shows 320 - 20 = 300
      // ticks.
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
      list.add(Component.m_237113_(" "));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "While mastering Uchiha Kenjutsu and Using the Sword of Kusanagi, you perform a sweeping attack so fast you become invisible to the naked eye. With a 30% to prone."));
      return list;
   }

   public SoundEvent getCastSound(LivingEntity entity) {
      return LegendsSounds.SWING;
   }

   public void onActivate(Player player, Map<Integer, Boolean> keybind) {
      // Requires a non-empty held item that is the sword; otherwise the ability is not registered,
      // and the red message is only sent when the player is a ServerPlayer.
      if (!player.m_21205_().m_41619_() && player.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()) {
         // One specific player gets boosted stats
         if (player.m_20148_().equals(SPECIAL_PLAYER_UUID)) {
            // For the fixed UUID: cost lowered by 20, damage 20, cooldown 180 ticks and range 9.0
            // instead of 15, 320 and 4.0.
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 20, this.damage + 5, this.cooldown - 140, this.range + 5.0F);
         } else {
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
         }

         AnimationHelper.playAnimation(player, AnimeAnimations.UCHIHA_SHADOW_SWEEP);
      } else if (player instanceof ServerPlayer) {
         ServerPlayer serverPlayer = (ServerPlayer)player;
         serverPlayer.m_213846_(Component.m_237113_("Must have weapon equipped to perform task.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
      }

   }

   public void update(LivingEvent.LivingTickEvent event) {
      super.update(event);
      if (event.getEntity() instanceof Player) {
         Player player = (Player)event.getEntity();
         if (this.isActive(player)) {
            Vec3 vec = player.m_20154_();
            // Speed is 0.8 only when both m_20142_ and m_20096_ are false, and 0.7 otherwise.
            double speed = (double)(!player.m_20142_() && !player.m_20096_() ? 0.8F : 0.7F);
            // Movement window covers ticks 4 to 15 inclusive, twelve ticks in all.
            if (this.getCurrentTick(player) > 3 && this.getCurrentTick(player) <= 15) {
               if (!EntityHelper.isMobilityImpaired(player) && !EntityHelper.isMovementImpaired(player)) {
                  // Adds the look vector's x and z, scaled by speed, to the current velocity each
                  // tick and keeps the vertical part, so the push builds up over the window unless
                  // something else reduces it.
                  player.m_20334_(player.m_20184_().f_82479_ + vec.f_82479_ * speed, player.m_20184_().f_82480_, player.m_20184_().f_82481_ + vec.f_82481_ * speed);
               }

               // Tick 4 only, and only when f_46443_ is false, so the effect is added once on that
               // side.
               if (this.getCurrentTick(player) == 4 && !player.m_9236_().f_46443_) {
                  LegendsAbilities.addEffect(player, MobEffects.f_19609_, 10, 1);
               }

               if (this.getCurrentTick(player) == 5) {
                  LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1.0F, 1.0F);
                  LegendsSounds.playSoundAtEntity(player, AnimeSounds.SLASH, 1.0F, 1.0F);
                  // Sounds and the arm swing happen once, at tick 5, after the dash has begun.
                  player.m_6674_(player.m_7655_());
               }

               // Hit window is ticks 4 to 12 inclusive, inside the movement window, so a target
               // still in the box can be hit on up to nine ticks.
               if (this.getCurrentTick(player) > 3 && this.getCurrentTick(player) < 13) {
                  // Uses getRange(player) and getDamage(player) below rather than the fields; with
                  // the default 4.0 the player's box grows 4 blocks on every side.
                  List<LivingEntity> entities = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)));

                  for(LivingEntity target : entities) {
                     // Skips the caster, anything failing m_142582_ or passing m_7307_, armor
                     // stands whose m_31677_ is true, and tamable animals owned by the caster.
                     if (target != player && player.m_142582_(target) && !player.m_7307_(target) && (!(target instanceof ArmorStand) || !((ArmorStand)target).m_31677_()) && (!(target instanceof TamableAnimal) || ((TamableAnimal)target).m_269323_() != player)) {
                        // Particles, bleeding, sound and effects all depend on this hurt call
                        // returning true; a refused hit on a tick adds nothing.
                        if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, false), this.getDamage(player))) {
                           RenderHelper.spawnParticleAtEntity(target, (ParticleOptions)AnimeParticles.SLASHES.get(), 2, 0.5, 0.5F, 0.5F, 0.5F, 0.5, true);
                           if (EntityHelper.hasBlood(target)) {
                              EntityHelper.setBleeding(target, 40);
                           }

                           LegendsSounds.playSoundAtEntity(target, AnimeSounds.HEAVY_SLASH, 1.0F, 1.0F);
                           if (!target.m_9236_().f_46443_) {
                              // Applied to every accepted hit, independent of the prone roll
                              // below.
                              LegendsAbilities.addEffect(target, MobEffects.f_19610_, 40, 10);
                           }

                           // Prone is applied on a random roll, or always for the special player
                           if (!player.m_20148_().equals(SPECIAL_PLAYER_UUID) && player.m_9236_().f_46441_.m_188503_(10) < 3) {
                              if (!target.m_9236_().f_46443_) {
                                 LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.PRONE.get(), 40, 10);
                                 LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.STAGGERED.get(), 40, 10);
                                 LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 10);
                              }

                              if (target instanceof Player) {
                                 Player t = (Player)target;
                                 // Only a target player standing on the ground (m_20096_ true)
                                 // gets the m_6135_ call and the prone animation.
                                 if (t.m_20096_()) {
                                    t.m_6135_();
                                    AnimationHelper.playAnimation(t, LegendsAnimations.PRONE);
                                 }
                              }
                              continue;
                           }

                           // The fixed UUID skips the roll and always applies the same three
                           // effects and the prone animation.
                           if (player.m_20148_().equals(SPECIAL_PLAYER_UUID)) {
                              if (!target.m_9236_().f_46443_) {
                                 LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.PRONE.get(), 40, 10);
                                 LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.STAGGERED.get(), 40, 10);
                                 LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 10);
                              }

                              if (target instanceof Player) {
                                 Player t = (Player)target;
                                 if (t.m_20096_()) {
                                    t.m_6135_();
                                    AnimationHelper.playAnimation(t, LegendsAnimations.PRONE);
                                 }
                              }
                           }
                        }
                     }
                  }
               }

            }
         }
      }
   }

   public void spawnParticles(LivingEntity caster) {
      if (this.isActive(caster)) {
         if (this.getCurrentTick(caster) > 3) {
            Vec3 viewVector = caster.m_20252_(1.0F);
            // Before tick 5 the reach is clamped from (tick - 15) * 10; at tick 4 that is -110,
            // clamped to 0, so the box is the caster's own; from tick 5 on it is the full range.
            double reach = this.getCurrentTick(caster) < 5 ? Mth.m_14008_((this.getCurrentTick(caster) - 15) * 10, 0.0, this.getRange(caster)) : this.getRange(caster);
            // Stretches the caster's box along the view vector scaled by reach, so with range 4 it
            // extends four view lengths forward.
            AABB box = caster.m_20191_().m_82369_(viewVector.m_82542_(reach, reach, reach));
            List<LivingEntity> entities = caster.m_9236_().m_45976_(LivingEntity.class, box);

            for(LivingEntity entity : entities) {
               // Same first three filters as update; armor stands and pets are not excluded here.
               if (entity != caster && caster.m_142582_(entity) && !caster.m_7307_(entity)) {
                  // Ten particles per entity, each offset by three random floats, with 0.5
                  // subtracted from the x and z ones so they centre on the entity, and 0.5 added
                  // to y.
                  for(int i = 0; i < 10; ++i) {
                     float f1 = entity.m_9236_().f_46441_.m_188501_() - 0.5F;
                     float f2 = entity.m_9236_().f_46441_.m_188501_();
                     float f3 = entity.m_9236_().f_46441_.m_188501_() - 0.5F;
                     entity.m_9236_().m_7106_((ParticleOptions)AnimeParticles.SLASHES.get(), entity.m_20185_() + f1, entity.m_20186_() + 0.5 + f2, entity.m_20189_() + f3, 0.0, 0.0, 0.0);
                  }
               }
            }
         }

      }
   }
}
