/*
 * Declares a passive ability with no behaviour beyond LegendsPassiveAbility, only forwarding its
 * name and category.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;

import net.minecraft.world.effect.MobEffectCategory;

public class KarmaMeterPassive extends LegendsPassiveAbility {
    public KarmaMeterPassive(String name, MobEffectCategory type) {
        super(name, type);
    }
}
