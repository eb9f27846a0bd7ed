/*
 * Runs a short forward dash that headbutts anything it reaches: onActivate registers the ability
 * and starts the headbutt animation, and update does the work on each tick while the ability is
 * active. On each active tick, update first pushes the player along the look direction, then scans
 * nearby living entities, damages those that pass a chain of filters, and on each hit applies
 * knockback, a shockwave, healing and sounds. A Serious Mode check at hit time adds an extra
 * effect. The fields set in the constructor feed both setAbility and the tooltip.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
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
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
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
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;

public class SeriousHeadbuttAbility extends LegendsAssignableAbility {

   private int duration = 20;
   private int damage = 20;
   private int cooldown;
   private float range;
   public int soundCooldown = 0;

   public SeriousHeadbuttAbility(String name, MobEffectCategory effect, AbilityCategory type, AbilityType executionType, int defaultCost) {
       super(name, effect, type, executionType, defaultCost);
       // Set in the constructor after duration's initialiser has run: 20 + 100 = 120 ticks, of
       // which the tooltip shows 120 - 20 = 100.
       this.cooldown = this.duration + 100;
       this.range = 2.5F;
   }

   @Override
   public String getAbbreviatedName() {
       return "Serious HB";
   }

   public List<Component> getDescription() {
       List<Component> list = new ArrayList<>();
       list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
       list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
       list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
       list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
       list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
       list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
       list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
       list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
       list.add(Component.m_237113_(" "));
       list.add(Component.m_237113_(ChatFormatting.GRAY + "Dash forward into your foes headbutting them on impact. On successful impact, gain 5 health."));
       list.add(Component.m_237113_(ChatFormatting.DARK_RED + "Serious Mode: " + ChatFormatting.GRAY + "A successful collision grants two temporary absorption hearts."));
       return list;
   }

   @Override
   public void onActivate(Player player, Map<Integer, Boolean> keyPressed) {
      // Passes range 2.5, which is also the inflation that getRange supplies to the target scan in
      // update.
      LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
      AnimationHelper.playAnimation(player, AnimeAnimations.SERIOUS_HEADBUTT);
   }

   public SoundEvent getCastSound(LivingEntity entity) {
      return AnimeSounds.RUSH;
   }

   @Override
   public void update(LivingEvent.LivingTickEvent event) {
      super.update(event);
      // Lowered on every update call, before the active check, so it keeps going down while the
      // ability is idle; nothing in this class reads it.
      this.soundCooldown--;
      if (event.getEntity() instanceof Player player && this.isActive(player)) {
         // While movement is not impaired, velocity is replaced each active tick rather than added
         // to, so the dash keeps the current look direction at constant speed.
         if (!EntityHelper.isMovementImpaired(player)) {
            Vec3 lookVec = player.m_20154_();
            // The scale is 5.5 when either m_20142_ or m_20096_ is true, otherwise 5.8, so the
            // dash is slightly faster only when both are false.
            double boost = player.m_20142_() || player.m_20096_() ? 5.5 : 5.800000190734863;
            Vec3 dashVec = lookVec.m_82490_(boost);
            player.m_20256_(dashVec);
            player.f_19864_ = true;
         }

         // Searches the player's bounding box grown by getRange on every side, 2.5 blocks with the
         // value passed at activation.
         for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
            // The && chain short-circuits, so the damage call m_6469_ comes last and runs only for
            // targets that pass every filter and only while the current tick is at most 15 of the
            // 20-tick duration. Its return value gates the rest, so a refused hit gives no
            // knockback, healing or sounds.
            if (target != player && player.m_142582_(target) && !player.m_7307_(target) && (!(target instanceof ArmorStand) || !((ArmorStand)target).m_31677_())
               && (!(target instanceof TamableAnimal) || ((TamableAnimal)target).m_269323_() != player) && this.getCurrentTick(player) <= 15 && target.m_6469_(
                  LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), this.getDamage(player)
               )) {
               // Serious Mode is checked at hit time, not at activation, so turning it on mid-dash
               // still counts.
               boolean serious = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get());
               DamageHelper.knockback(target, player, 3.5F);
               AnimePlayerHelper.createImpactShockwave(player, target.m_20191_().m_82399_(), 7.0, 2.1, 0.5, 14, target, false);
               if (serious) {
                  // Adds effect f_19617_ for 60 ticks at amplifier 0 only when Serious Mode is
                  // active.
                  LegendsAbilities.addEffect(player, MobEffects.f_19617_, 60, 0);
               }

               // Heals 5 for each hit that passes, so hitting several targets, or the same target
               // again on a later tick within the first 15, heals again each time.
               player.m_5634_(5.0F);
               LegendsSounds.playSoundAtEntity(target, LegendsSounds.IMPACT, 1.5F, 1.0F);
               LegendsSounds.playSoundAtEntity(target, SoundEvents.f_11892_, 1.5F, 1.0F);
            }
         }
      }
   }
}
