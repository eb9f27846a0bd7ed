/*
 * Builds the hub weapon-wheel ability for the Kawaki utility set. getDescription returns tooltip
 * rows with the name, category and type, then short ability summaries. initWheel puts this hub in
 * slot 0 and four abilities in slots 1 to 4 for the given player. Unlike the sets that show a
 * cost, this header has no cost row and only one blank spacer.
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

public class ShinobiUtilityKawakiAbility extends LegendsWeaponWheelAbility {
    public ShinobiUtilityKawakiAbility(String nameIn, MobEffectCategory categoryIn, AbilityCategory categoryType, AbilityType type) {
        super(nameIn, categoryIn, categoryType, type, 0);
    }

    public List<Component> getDescription() {
        List<Component> descriptions = new ArrayList<>();
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        // String.valueOf on the category and type gives the text "null" when either is null.
        // Calling toString directly would throw a NullPointerException instead.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + String.valueOf(getCategoryType())));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + String.valueOf(getType())));
        descriptions.add(Component.m_237113_(" "));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Charge Chakra: " + String.valueOf(ChatFormatting.GRAY) + "Gain 4 chakra every half second."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Chakra Control: " + String.valueOf(ChatFormatting.GRAY) + "Channel chakra through your feet to walk on walls and water."));
        // The Karma Seal row is plain text. The 50% threshold and the one-minute duration it names
        // are not computed or enforced by this class.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Karma Seal: " + String.valueOf(ChatFormatting.GRAY) + "One shared Kawaki Karma progression with V1 below 50%, enhanced V2 at 50%+, and one-minute V3 True Essence. Active Karma builds meter and exhaustion; inactive Karma decays and recovers exhaustion. Exhaustion increases vulnerability and stamina drain."));
        return descriptions;
    }


    @Override
    public void initWheel(Player player) {
        // Called first so the slot assignments below come after the parent's setup.
        super.initWheel(player);
        // Slot 0 holds this same ability, looked up through the registry rather than through this,
        // with an item icon. Each slot casts its registry entry, so an entry that is not a
        // LegendsAssignableAbility throws ClassCastException here.
        setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SHINOBI_UTILITY_KAWAKI.get(), new ItemStack(Items.f_42127_));
        setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.CHARGE_CHAKRA.get(), new ItemStack(AnimeItems.CHAKRA_ICON.get()));
        setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_CONTROL.get(), new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
        setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.KARMA_SEAL.get(), new ItemStack(AnimeItems.KARMA_KAWAKI.get()));
        setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.ACTIVATE_KOKUGAN_TWO_SPOKES.get(), new ItemStack(AnimeItems.KOKUGAN_TWO_SPOKES.get()));
    }
}
