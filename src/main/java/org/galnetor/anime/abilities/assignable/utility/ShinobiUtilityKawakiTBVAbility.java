/*
 * Builds the hub weapon-wheel ability for the TBV Kawaki utility set, which has the most wheel
 * slots, seven in all. getDescription returns the tooltip: a header of name, category and type,
 * one blank row, then one summary per ability in slots 1 to 6, in slot order. initWheel fills
 * slots 0 to 6 for the given player, with this hub in slot 0. The two methods share no state, so
 * adding or reordering a slot means editing both by hand.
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

public class ShinobiUtilityKawakiTBVAbility extends LegendsWeaponWheelAbility {
    public ShinobiUtilityKawakiTBVAbility(String nameIn, MobEffectCategory categoryIn, AbilityCategory categoryType, AbilityType type) {
        // The fixed 0 goes to the parent unchanged for every instance.
        super(nameIn, categoryIn, categoryType, type, 0);
    }

    public List<Component> getDescription() {
        // Built fresh on each call, and the order rows are added here is the order they are shown.
        List<Component> descriptions = new ArrayList<>();
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        // String.valueOf prints "null" for a missing category or type rather than throwing, as a
        // direct toString call would.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + String.valueOf(getCategoryType())));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + String.valueOf(getType())));
        descriptions.add(Component.m_237113_(" "));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Charge Chakra: " + String.valueOf(ChatFormatting.GRAY) + "Gain 4 chakra every half second."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Chakra Control: " + String.valueOf(ChatFormatting.GRAY) + "Channel chakra through your feet to walk on walls and water."));
        // Each ability row starts its name in dark purple and switches to gray for the summary.
        // The counts and thresholds in these rows are fixed text and are not read from the
        // abilities.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Amado's Calibration: " + String.valueOf(ChatFormatting.GRAY) + "Redistribute Kawaki's modified body's output between five offensive and defensive configurations."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Karma Seal: " + String.valueOf(ChatFormatting.GRAY) + "One shared Kawaki Karma progression with V1 below 50%, enhanced V2 at 50%+, and one-minute V3 True Essence. Active Karma builds meter and exhaustion; inactive Karma decays and recovers exhaustion. Exhaustion increases vulnerability and stamina drain."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Eight-Spoke Kokugan: " + String.valueOf(ChatFormatting.GRAY) + "The complete eye can remain active without Karma and enables its maximum Sukunahikona and Daikokuten benefits."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Summon Bo Staff: " + String.valueOf(ChatFormatting.GRAY) + "Summon Kawaki's Bo Staff, which can be used to perform a variety of attacks and techniques."));
        return descriptions;
    }

    @Override
    public void initWheel(Player player) {
        // The parent's setup runs before these assignments, so the slots set here are applied
        // after it.
        super.initWheel(player);
        // The registry lookups through get() run on each initWheel call rather than in the
        // constructor. Each cast to LegendsAssignableAbility throws ClassCastException for an
        // entry of another type.
        setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SHINOBI_UTILITY_KAWAKI_TBV.get(), new ItemStack(Items.f_42127_));
        setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.CHARGE_CHAKRA.get(), new ItemStack(AnimeItems.CHAKRA_ICON.get()));
        setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_CONTROL.get(), new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
        setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.AMADO_CALIBRATION.get(), new ItemStack(AnimeItems.AMADO_CALIBRATION.get()));
        setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.KARMA_SEAL.get(), new ItemStack(AnimeItems.KARMA_KAWAKI.get()));
        setWheelAbility(player, 5, (LegendsAssignableAbility) AnimeAbilities.ACTIVATE_KOKUGAN_EIGHT_SPOKES.get(), new ItemStack(AnimeItems.KOKUGAN_EIGHT_SPOKES.get()));
        // Slot 6 is the highest index this set fills, matching the last summary row in
        // getDescription.
        setWheelAbility(player, 6, (LegendsAssignableAbility) AnimeAbilities.SUMMON_KAWAKI_BO_STAFF.get(), new ItemStack(AnimeItems.KAWAKI_BO_STAFF.get()));
    }
}
