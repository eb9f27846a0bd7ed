/*
 * On activation, registers the ability with a range of 50, a 20-tick cooldown and zero damage,
 * then plays a client sound whose last flag comes from the freshly set active state. The range and
 * cooldown fields feed both the tooltip and setAbility, so changing either updates both places.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;

public class KiSenseAbility extends LegendsAssignableAbility {

    /**
     * Passed as the damage value to setAbility and never changed, so it stays 0.
     */
    private float damage = 0;

    /**
     * Cooldown in ticks: 1 * 20 = 20. The tooltip shows it through
     * BookOfLegends.getTimeConverstion.
     */
    private int cooldown = 1 * 20;
    private float range = 50;

    public KiSenseAbility(String registryname, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type, int cost) {
        super(registryname, category, abilityCategory, type, cost);
    }

    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Lets you feel the life force, location, and power level of other beings without using mechanical tools like a Scouter."));
        return desc;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> data) {
        // The duration Integer.MAX_VALUE >> 16 evaluates to 32767.
        LegendsAbilities.setAbility(player, this, Integer.MAX_VALUE >> 16, getDefaultCost(), damage, cooldown, range);
        // The sound plays only for a LocalPlayer on the side where f_46443_ is true. Its last
        // argument is the negation of isActive, read after setAbility has run, so it reflects the
        // state just set.
        if (player.m_9236_().f_46443_ && player instanceof LocalPlayer) {
            playClientSound((LocalPlayer) player, 1.0f, !isActive(player));
        }
    }
}
