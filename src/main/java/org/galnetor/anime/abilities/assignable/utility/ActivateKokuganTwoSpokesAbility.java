/*
 * Fixes the KokuganAbility settings to 2, true and 10, with the cost supplied by the caller; all
 * behavior comes from KokuganAbility.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;

import net.minecraft.world.effect.MobEffectCategory;

public class ActivateKokuganTwoSpokesAbility extends KokuganAbility {

    public ActivateKokuganTwoSpokesAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost, 2, true, 10);
    }
}
