/*
 * Passive that adds no behaviour to its base class and keeps its icon hidden by returning false
 * from shouldRenderIcon.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;

import net.minecraft.world.effect.MobEffectCategory;

public class ChaosBloomCastPassive extends LegendsPassiveAbility {

    public ChaosBloomCastPassive(String id, MobEffectCategory mobEffectCategory) {
        super(id, mobEffectCategory);
    }


    public boolean shouldRenderIcon() {
        return false;
    }

}
