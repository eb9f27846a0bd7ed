/*
 * Implements a damage-reduction ability. Activating it through LegendsAbilities.setAbility sets
 * player.m_146915_ to true, and onResetAbility sets it back to false. While isActive holds, onHurt
 * halves incoming damage.
 */
package org.galnetor.anime.abilities.clazz;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class CEReinforcementAbility extends LegendsAssignableAbility {

   private int duration = 40;

   /**
    * Must stay declared after duration, because its initializer reads it: 40 + 100 = 140.
    */
   private int cooldown = duration + 100;

   public CEReinforcementAbility(
      String name,
      MobEffectCategory category,
      AbilityCategory type,
      AbilityType executionType,
      int cost
   ) {
      super(name, category, type, executionType, cost);
   }

   public List<Component> getDescription() {
      List<Component> list = new ArrayList<Component>();
      list.add(Component.m_237115_(ChatFormatting.GRAY + this.m_19482_().getString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
      // Displays 140 - 40 = 100 rather than the stored cooldown.
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
      list.add(Component.m_237115_(" "));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Decrease all types of damage by 50%. While in this state, you do not benefit from the 'Speed' passive."));
      return list;
   }

   

   public SoundEvent getCastSound(LivingEntity entity) {
      return LegendsSounds.SUNDER;
   }

   @Override
   public void onActivate(Player player, Map<Integer, Boolean> map) {
      // Duration and cooldown are this class's fixed fields, while damage and range come from the
      // base class per player; range is cast to float for setAbility.
      LegendsAbilities.setAbility(
         player,
         this,
         this.duration,
         this.getDefaultCost(),
         this.getDamage(player),
         this.cooldown,
         (float)this.getRange(player)
      );
      // onResetAbility is the only shown place that sets this back to false, so the two calls must
      // stay paired.
      player.m_146915_(true);
   }

   @Override
   public void onResetAbility(LivingEntity entity) { 
      entity.m_146915_(false);
   }

   @Override
   public void onHurt(LivingHurtEvent event) {
      super.onHurt(event);
      if (this.isActive(event.getEntity())) {
         // Sources tagged BYPASSES_DAMAGE_REDUCTION keep their full amount.
         if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
            return;
         }
         // This runs after the base onHurt; for example, a hit of 9.0 becomes 4.5.
         event.setAmount(event.getAmount() * 0.5F);
      }
   }


}
