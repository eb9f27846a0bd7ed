/*
 * Implements an ability that halves incoming damage, plays the ENDURE animation on activation and
 * an OKAY sound on each reduced hit. While active, it swaps the non-leg suit texture to an endure
 * variant. The damage halving, the texture swap and the restrictive state reported through
 * IRestictiveAbility all key off isActive, which is driven by the LegendsAbilities.setAbility call
 * in onActivate.
 */
package org.galnetor.anime.abilities.clazz;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeSounds;

public class EndureAbility extends ArmorTextureChangeAbility implements IRestictiveAbility {
   private int duration = 40;
   /**
    * Must stay declared after duration, because its initializer reads it: 40 + 100 = 140.
    */
   private int cooldown = duration + 100;

   public EndureAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
      super(name, category, type, executionType, cost);
   }

   public List<Component> getDescription() {
      List<Component> list = new ArrayList<Component>();
      list.add(Component.m_237115_(ChatFormatting.GRAY + this.m_19482_().getString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
      list.add(Component.m_237115_(" "));
      list.add(Component.m_237115_(ChatFormatting.GRAY + "Decrease all types of damage by 50%. While in this state, you do not benefit from the 'Speed' passive."));
      return list;
   }

   @Override
   public void onActivate(Player player, Map<Integer, Boolean> map) {
      // Damage and range are looked up per player from the base class, while duration and cooldown
      // are this class's fixed fields.
      LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.getDamage(player), this.cooldown, (float)this.getRange(player));
      AnimationHelper.playAnimation(player, AnimeAnimations.ENDURE);
   }



   /**
    * Reports restriction exactly while the ability is active, the same window as the damage
    * halving.
    */
   public boolean getRestrictiveState(LivingEntity livingEntity) {
      return this.isActive(livingEntity);
   }

   @Override
   public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit) {
      boolean flagInvisible = false;
      // Non-living entities keep these defaults, so they never get the endure texture.
      String tex = slot == EquipmentSlot.LEGS ? "layer_1" : "layer_0";
      // The suffix is empty only for a Player when the configured skin type differs from
      // SuitSkinType.PLAYER; every other case gets _skinless.
      String skinMode = !((String)LegendsClientConfig.SKIN_TYPE.get()).equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
      String blank = "legendsmod:textures/suits/blank.png";
      if (entity instanceof LivingEntity living) {
         // Entities for which m_20145_() is true get the blank texture, unless their persistent
         // data has the LegendsDisplayMannequin flag.
         flagInvisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
         // Legs always use layer_1, and other slots use layer_0_endure only while this ability is
         // active on the entity.
         tex = slot == EquipmentSlot.LEGS ? "layer_1" : (this.isActive(living) ? "layer_0_endure" : "layer_0");
      }

      // The path is built from the m_135827_ value, then :textures/suits/, the m_135815_ value, a
      // slash, then tex plus the suffix and .png; for example, an active chest slot with an empty
      // suffix ends in layer_0_endure.png.
      return flagInvisible
         ? blank
         : suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
   }

   @Override
   public void onHurt(LivingHurtEvent event) {
      super.onHurt(event);
      if (this.isActive(event.getEntity())) {
         if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
            return;
         }

         // The sound plays only on hits that actually get reduced, since bypassing sources have
         // already returned.
         LegendsSounds.playSoundAtEntity(event.getEntity(), AnimeSounds.OKAY, 1.0F, 1.0F);
         // Halves the amount, so 12.0 becomes 6.0.
         event.setAmount(event.getAmount() * 0.5F);
      }
   }
}
