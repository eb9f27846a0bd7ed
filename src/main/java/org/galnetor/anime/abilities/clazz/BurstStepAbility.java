/*
 * Implements a dash ability. Activation stores a duration, cost, damage, cooldown and range
 * through LegendsAbilities.setAbility, choosing the values by which of two other abilities is
 * active, then plays a woosh and pushes the player along their look vector. While isActive stays
 * true, update repeats that push at three fixed tick counts. Both paths skip the push when
 * EntityHelper reports movement or mobility impairment.
 */
package org.galnetor.anime.abilities.clazz;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.AnimeSounds;

public class BurstStepAbility extends LegendsAssignableAbility {

   /**
    * Duration must stay declared before cooldown, because cooldown's initializer reads it: 20 + 40
    * = 60.
    */
   private int duration = 20, damage = 20;
   private int cooldown = duration + 40;
   /**
    * Range is only ever passed to setAbility, as 3.0, or as 8.0 under REALMHEART_UNLEASHED.
    */
   private float range = 3.0F;

   public BurstStepAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
      super(name, category, type, executionType, cost);
   }

   // Builds the description lines shown for this ability.
   public List<Component> getDescription() {
      List<Component> list = new ArrayList<Component>();
      list.add(Component.m_237115_(ChatFormatting.GRAY + this.m_19482_().getString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
      // Shows cooldown minus duration, 60 - 20 = 40, using the base values rather than the
      // tier-adjusted ones from onActivate.
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
      list.add(Component.m_237115_(" "));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Quick Dash forward, only leaving particles behind you."));
      return list;
   }

   @Override
   public void onActivate(Player player, Map<Integer, Boolean> map) {
      // An impaired player gets no ability state, sound or push. The red message is sent only when
      // player.m_9236_().f_46443_ is true, but the return happens either way.
      if (EntityHelper.isMovementImpaired(player))
      {
         if(player.m_9236_().f_46443_){
        	 player.m_5661_(Component.m_237113_("Cannot use while immobilized!").m_130940_(ChatFormatting.RED), true);
         }
         return;
      }
      // REALMHEART_UNLEASHED is checked first, so it wins when both are active: cost minus 10,
      // damage 25, cooldown 20, range 8.0. Under REALMHEART alone it is cost minus 5, damage 22,
      // cooldown 50, range 3.0; otherwise the base values apply.
      if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()))
      {
         LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 10, this.damage + 5, this.cooldown - 40, this.range + 5.0F);
      }
      else if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get()))
      {
         LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 5, this.damage + 2, this.cooldown - 10, this.range);
      }
      else
         LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
      // The sound plays even when the push below is skipped.
      LegendsSounds.playSoundAtEntity(player, AnimeSounds.WOOSH, 1.0F, 1.5F);
      // Movement impairment was already ruled out by the early return, so here only
      // isMobilityImpaired can stop the push.
      if(!EntityHelper.isMovementImpaired(player) && !EntityHelper.isMobilityImpaired(player)){
          Vec3 lookVec = player.m_20154_();
          double dashDistance = 3.0;
          // The m_20154_ vector goes through m_82490_ with 3.0 and is handed to m_20256_, then
          // f_19864_ is set. update repeats these same steps.
          Vec3 dashVec = lookVec.m_82490_(dashDistance);
          player.m_20256_(dashVec);
          player.f_19864_ = true;
      }
   }


   

   /**
    * SWING is what getCastSound reports, while the WOOSH sounds are played directly by onActivate
    * and update.
    */
   public SoundEvent getCastSound(LivingEntity entity) {
      return LegendsSounds.SWING;
   }

   // Repeats the dash at ticks 6, 12 and 18 while the ability is active.
   @Override
   public void update(LivingEvent.LivingTickEvent event) {
      super.update(event);

      if (event.getEntity() instanceof Player player) {
         // Ticks are matched exactly, so a push that falls on a tick while the player is
         // mobility-impaired is lost rather than delayed.
         if (
             this.isActive(player) &&
             (this.getCurrentTick(player) == 6 || this.getCurrentTick(player) == 12 || this.getCurrentTick(player) == 18) && 
                                        !EntityHelper.isMovementImpaired(player) && !EntityHelper.isMobilityImpaired(player)) { 
            Vec3 lookVec = player.m_20154_();
            double dashDistance = 3.0;
            Vec3 dashVec = lookVec.m_82490_(dashDistance);

            player.m_20256_(dashVec);
            player.f_19864_ = true;

            LegendsSounds.playSoundAtEntity(player, AnimeSounds.WOOSH, 1.0F, 1.5F);
         }
      }
   }

}
