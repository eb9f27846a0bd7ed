/*
 * Fixes the KokuganAbility settings to 8, false and 5, with the cost supplied by the caller; all
 * behavior comes from KokuganAbility.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;

import net.minecraft.world.effect.MobEffectCategory;

public class ActivateKokuganEightSpokesAbility extends KokuganAbility {

    public ActivateKokuganEightSpokesAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost, 8, false, 5);
    }
}
