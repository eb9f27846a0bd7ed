/*
 * Builds a weapon-wheel ability. initWheel, after the base setup, fills wheel slots 0 to 2 with
 * registered abilities and an icon ItemStack for each. The description lists the capabilities as
 * fixed text, while the wheel's actual contents come only from initWheel.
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
import net.minecraft.world.level.ItemLike;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.items.AnimeItems;

public class ArthurCapabilitiesAbility extends LegendsWeaponWheelAbility {

    public ArthurCapabilitiesAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        // Passes 0 as the cost, which getDescription shows through getDefaultCost.
        super(name, category, categoryType, type,0);
    }

    /**
     * The three purple entries are fixed strings and are not read from the wheel slots.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY+m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+ getDefaultCost()));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Switch between Arthur's Capabilities."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE+"Summon Dawn's Ballad"));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE+"Mirage Walk"));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE+"Aetheric Ally"));

        return list;
    }

    /**
     * Calls super.initWheel before assigning slots. Slot 0 holds the ARTHUR_CAPABILITIES registry
     * entry with a vanilla item icon. Slots 1 and 2 hold SUMMON_DAWNS_BALLAD and MIRAGE_WALK, each
     * with its matching AnimeItems icon. Each registry value is cast to LegendsAssignableAbility,
     * and the item values to ItemLike for the ItemStack.
     */
    @Override
    public void initWheel(Player player) {
        super.initWheel(player);
        this.setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.ARTHUR_CAPABILITIES.get(), new ItemStack(Items.f_42127_));
        this.setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.SUMMON_DAWNS_BALLAD.get(), new ItemStack((ItemLike) AnimeItems.DAWNS_BALLAD.get()));
        this.setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.MIRAGE_WALK.get(), new ItemStack((ItemLike) AnimeItems.MIRAGE_WALK.get()));
    }

}
