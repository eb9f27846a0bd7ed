/*
 * Defines the TBV variant of the Boruto shinobi weapon-wheel ability, with a static tooltip and an
 * eight-slot wheel. The first four slots match the plain Boruto wheel. Body Flicker is inserted at
 * slot 4, which moves Karma Seal to slot 5, and Byakugan and the Kusanagi sword summon take slots
 * 6 and 7. The cost passed to the superclass is 0, and the tooltip shows it in its Cost line.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;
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

public class ShinobiUtilityBorutoTBVAbility extends LegendsWeaponWheelAbility {
    public ShinobiUtilityBorutoTBVAbility(String name, MobEffectCategory effectCategory, AbilityCategory categoryType,
            AbilityType type) {
        super(name, effectCategory, categoryType, type, 0);
    }

    /**
     * The tooltip order follows the wheel order after slot 0: header lines, two spacers, then one
     * DARK_PURPLE-labelled paragraph for each of slots 1 to 7.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + " "));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Charge Chakra: " + ChatFormatting.GRAY +
                "Every half second you gain 4 chakra."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Chakra Control: " + ChatFormatting.GRAY +
                "Channel chakra through your feet to walk on walls and water while gaining +1 speed. " +
                "It has no upkeep drain, but turns off below 5 chakra."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Transformation Jutsu: " + ChatFormatting.GRAY +
                "Open a menu of 10 stored player disguises. Crouch while activating to use the first disguise."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Body Flicker Technique: " + ChatFormatting.GRAY +
                "Burst through the aimed route in a blur. Use A/D/S for side or rear movement and Jump to rise."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Karma Seal: " + ChatFormatting.GRAY +
                "Uses the shared V1, V2, and one-minute True Essence progression with chakra absorption and visible " +
                "exhaustion. TBV Boruto is substantially more resistant to Momoshiki taking control during a critical " +
                "True Essence awakening."));
        // Figures such as 40 and 192 blocks, 32 blocks of cover and 10% are literal strings, so if
        // the abilities' real values change, this text must be edited by hand.
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Byakugan: " + ChatFormatting.GRAY +
                "Sense targets within 40 blocks. The HUD shows health, chakra, range, visibility and cover, " +
                "hostility or attention, chakra flow, dojutsu, and entities watching you. Hold crouch for half a " +
                "second to zoom, detect targets up to 192 blocks away, and see through up to 32 blocks of cover. " +
                "Drains 5 chakra every 10 seconds. Empty-hand hits remove 2 chakra, deal 2 extra damage, and have " +
                "a 10% chance to inflict Chakra Burn."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Summon Sword of Kusanagi: " + ChatFormatting.GRAY +
                "Summon Boruto's sword. Activate while crouching to throw it, then teleport to it after half a second."));
        return list;
    }

    @Override
    public void initWheel(Player player) {
        super.initWheel(player);
        // Slot 0 refers to the TBV registry entry, not the plain Boruto one, and keeps the same
        // vanilla item icon.
        setWheelAbility(player, 0, AnimeAbilities.SHINOBI_UTILITY_BORUTO_TBV.get(),
                new ItemStack(Items.f_42127_));
        setWheelAbility(player, 1, AnimeAbilities.CHARGE_CHAKRA.get(),
                new ItemStack(AnimeItems.CHAKRA_ICON.get()));
        setWheelAbility(player, 2, AnimeAbilities.CHAKRA_CONTROL.get(),
                new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
        setWheelAbility(player, 3, AnimeAbilities.TRANSFORMATION_UTILITY.get(),
                new ItemStack(AnimeItems.TRANSFORMATION_ICON.get()));
        // Body Flicker takes slot 4, the slot the plain Boruto wheel gives to Karma Seal.
        setWheelAbility(player, 4, AnimeAbilities.BODY_FLICKER.get(),
                new ItemStack(AnimeItems.BODY_FLICKER.get()));
        setWheelAbility(player, 5, AnimeAbilities.KARMA_SEAL.get(),
                new ItemStack(AnimeItems.KARMA_BORUTO.get()));
        // Byakugan and the Kusanagi sword in slots 6 and 7 appear only in this variant's wheel.
        setWheelAbility(player, 6, AnimeAbilities.BYAKUGAN.get(),
                new ItemStack(AnimeItems.BYAKUGAN.get()));
        setWheelAbility(player, 7, AnimeAbilities.SUMMON_SWORD_OF_KUSANAGI_BORUTO.get(),
                new ItemStack(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()));
    }
}
