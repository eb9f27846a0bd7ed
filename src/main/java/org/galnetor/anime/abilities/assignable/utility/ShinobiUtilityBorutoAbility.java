/*
 * Defines a weapon-wheel utility ability that groups Boruto's shinobi skills: getDescription
 * builds a static tooltip and initWheel fills five wheel slots. The constructor passes a cost of 0
 * to the superclass, and getDescription shows that cost in its Cost line. Slot 0 holds this same
 * ability from the AnimeAbilities registry, and slots 1 to 4 hold the other abilities in the order
 * the tooltip lists them.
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

public class ShinobiUtilityBorutoAbility extends LegendsWeaponWheelAbility {
    public ShinobiUtilityBorutoAbility(String name, MobEffectCategory effectCategory, AbilityCategory categoryType,
            AbilityType type) {
        super(name, effectCategory, categoryType, type, 0);
    }

    /**
     * The header lines read the ability's own name, category, type and cost. The two spacers, one
     * bare and one gray, separate them from the per-ability paragraphs, which are fixed text and
     * read no ability's values.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        // Both spacer lines are kept, so the tooltip shows two blank rows before the first
        // DARK_PURPLE label.
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + " "));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Charge Chakra: " + ChatFormatting.GRAY +
                "Every half second you gain 4 chakra."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Chakra Control: " + ChatFormatting.GRAY +
                "Channel chakra through your feet to walk on walls and water while gaining +1 speed. " +
                "It has no upkeep drain, but turns off below 5 chakra."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Transformation Jutsu: " + ChatFormatting.GRAY +
                "Open a menu of 10 stored player disguises. Crouch while activating to use the first disguise."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Karma Seal: " + ChatFormatting.GRAY +
                "One shared Boruto Karma progression with V1 below 50%, enhanced V2 at 50%+, and one-minute V3 True " +
                "Essence. Active Karma builds meter slowly and creates exhaustion; inactive Karma decays and recovers " +
                "exhaustion. Exhaustion increases vulnerability and stamina drain. Karma only absorbs chakra jutsu " +
                "for 2 seconds, then has a 5-second absorb cooldown."));
        return list;
    }

    @Override
    public void initWheel(Player player) {
        // Runs the base setup first, then fills slots 0 to 4 in order; each slot pairs a
        // registered ability with a new ItemStack used as its icon.
        super.initWheel(player);
        // Slot 0 points back at this wheel's own registered entry and uses a vanilla item as its
        // icon.
        setWheelAbility(player, 0, AnimeAbilities.SHINOBI_UTILITY_BORUTO.get(),
                new ItemStack(Items.f_42127_));
        setWheelAbility(player, 1, AnimeAbilities.CHARGE_CHAKRA.get(),
                new ItemStack(AnimeItems.CHAKRA_ICON.get()));
        setWheelAbility(player, 2, AnimeAbilities.CHAKRA_CONTROL.get(),
                new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
        setWheelAbility(player, 3, AnimeAbilities.TRANSFORMATION_UTILITY.get(),
                new ItemStack(AnimeItems.TRANSFORMATION_ICON.get()));
        // Karma Seal takes the last slot here; the TBV wheel places it one slot later.
        setWheelAbility(player, 4, AnimeAbilities.KARMA_SEAL.get(),
                new ItemStack(AnimeItems.KARMA_BORUTO.get()));
    }
}
