/*
 * Defines a SpiritShotAbility variant that overrides only getDescription and onActivate, so it
 * inherits its per-tick behaviour unchanged. onActivate registers the ability with this class's
 * own duration, cost, damage, cooldown and range values. It then starts a photon effect named by
 * the anime:dragon_soul location on the caster and plays the SPIRIT_SHOT animation.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.client.animation.AnimeAnimations;

public class DragonSoulAbility extends SpiritShotAbility
{

  /**
   * These private fields are read by this class's own getDescription and onActivate.
   */
  private ResourceLocation dragonSoul = ResourceLocation.fromNamespaceAndPath("anime", "dragon_soul");
  private int duration = 40;
  private int damage = 8;
  /**
   * With duration 40, the cooldown is 380, and the tooltip shows 340.
   */
  private int cooldown = duration + 340;
  private float range = 25;

  public DragonSoulAbility(String name, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type, int defaultCost)
  {
    super(name, category, abilityCategory, type, defaultCost);
  }

  @Override
  public List<Component> getDescription()
  {
    List<Component> list = new ArrayList<Component>();
    list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType()));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
    // The damage line carries a fixed (x3) suffix, and unlike the sibling abilities no duration or
    // range lines are listed.
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage + " (x3)"));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
    list.add(Component.m_237113_(" "));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Unleashes three dragon-shaped ki waves that damage enemies and deflect incoming projectiles."));
    return list;
  }

  @Override
  public void onActivate(Player entity, Map<Integer, Boolean> hotbar)
  {
    // setAbility runs before the photon effect and the animation, and index 0 is passed to
    // PhotonEffectHelper.
    LegendsAbilities.setAbility(entity, this, duration, this.getDefaultCost(), damage, cooldown, range);
    PhotonEffectHelper.playEntityEffect(entity, this.dragonSoul, 0);
    AnimationHelper.playAnimation(entity, AnimeAnimations.SPIRIT_SHOT);
  }
}
