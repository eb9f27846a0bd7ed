/*
 * Defines a weapon-wheel ability that fills six slots, numbered 0 through 5, with
 * Sharingan-related abilities and the item stacks used as their icons. It also builds the tooltip
 * that lists the slot abilities. initWheel is the only place the slots are filled, so the wheel's
 * contents follow the order of its setWheelAbility calls.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.LegendsWeaponWheelAbility;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.items.AnimeItems;

public class KakashiWheelAbility extends LegendsWeaponWheelAbility {
    public KakashiWheelAbility(String registryname, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type) {
        // The final constructor argument is fixed at 0, instead of coming from a cost parameter as
        // it does in the other abilities in this package.
        super(registryname, category, abilityCategory, type, 0);
    }

    @Override
    public String getAbbreviatedName() {
        return "SHRNGN. Wheel";
    }

    /**
     * Builds the tooltip lines in order: name, category, type and cost, then a blank spacer line,
     * then the abilities in slots 1 to 5 in slot order. Keep this list in step with initWheel when
     * slots change.
     */
    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Switch between your Sharingan Abilities."));
        desc.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Perception"));
        desc.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Genjutsu"));
        desc.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Copy Jutsu"));
        desc.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Deception"));
        desc.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Kamui"));
        return desc;
    }

    @Override
    public void initWheel(Player player) {
        super.initWheel(player);
        // Slot indices are positional and run from 0 to 5. Each registry entry is cast to
        // LegendsAssignableAbility, so an entry registered as another type would throw
        // ClassCastException here. Slots 1 and 4 use the same three-tomoe item as their icon.
        setWheelAbility(player, 0,(LegendsAssignableAbility) AnimeAbilities.KAKASHI_SHARINGAN_WHEEL.get(), new ItemStack(Items.f_42127_));
        setWheelAbility(player, 1,(LegendsAssignableAbility) AnimeAbilities.SHARINGAN_PERCEPTION.get(), new ItemStack( AnimeItems.SHARINGAN_TOMOE_3.get()));
        setWheelAbility(player, 2,(LegendsAssignableAbility) AnimeAbilities.SHARINGAN_GENJUTSU.get(), new ItemStack( AnimeItems.SHARINGAN_GENJUTSU.get()));
        setWheelAbility(player, 3,(LegendsAssignableAbility) AnimeAbilities.SHARINGAN_COPY.get(), new ItemStack( AnimeItems.SHARINGAN_COPY.get()));
        setWheelAbility(player, 4,(LegendsAssignableAbility) AnimeAbilities.SHARINGAN_DECEPTION.get(), new ItemStack( AnimeItems.SHARINGAN_TOMOE_3.get()));
        setWheelAbility(player, 5,(LegendsAssignableAbility) AnimeAbilities.KAMUI.get(), new ItemStack( AnimeItems.KAMUI.get()));
    }
}
