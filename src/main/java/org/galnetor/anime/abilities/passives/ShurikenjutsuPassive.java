/*
 * Declares a passive with a tooltip of its name, its category and a short usage text, and no
 * rendered icon.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;

public class ShurikenjutsuPassive extends LegendsPassiveAbility {
    public ShurikenjutsuPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        // The first two lines are gray, the category value is shown in blue, and a single space
        // line separates them from the white usage text.
        list.add(Component.m_237115_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237115_(" "));
        list.add(Component.m_237115_(ChatFormatting.WHITE + "Allows you to manipulate shurikens so they go where your looking and after 2 ticks they will bend and attack a nearby entity."));
        return list;
    }

    public boolean shouldRenderIcon() {
        return false;
    }
}
