/*
 * A variant of ShockwaveFistAbility that keeps the parent constructor and the methods it does not
 * override. It registers with its own values: duration 20, damage 15, cooldown 160 and range 12.
 * It plays the parent's SHOCKWAVE_FIST animation, and its getDescription lists these values.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.client.animation.AnimeAnimations;

public class SoaringFistAbility extends ShockwaveFistAbility {
    public SoaringFistAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType abilityType, int defaultCost) {
        super(name, mobEffectCategory, categoryType, abilityType, defaultCost);
    }

    /**
     * These initializers run only after super(...) returns. Because the fields are private to this
     * class, any same-named fields in ShockwaveFistAbility are hidden, not replaced, so parent
     * methods still read the parent's own values.
     */
    private int duration = 20;
    private int damage = 15;
    /**
     * 20 + 140 = 160 stored; the description shows 160 - 20 = 140.
     */
    private int cooldown = duration + 140;
    private float range = 12;

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // All five values come from this class's fields, with range passed as the last argument.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.SHOCKWAVE_FIST);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + String.valueOf(this.getCategoryType())));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + String.valueOf(this.getType())));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        // The text says "Melee Damage +", but only the fixed 15 is a value taken from this class.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "Melee Damage + " + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Fires a concentrated shockwave fist directly along the user's current look direction."));

        return list;
    }

}
