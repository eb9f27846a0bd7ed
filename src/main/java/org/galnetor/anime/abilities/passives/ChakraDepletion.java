/*
 * Passive that damages a player whose mana from AttributeHelper is 5 or less, dealing 8 through a
 * chakra damage source once per 20 ticks.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.AttributeHelper;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.data.core.AnimeDamageSources;

public class ChakraDepletion extends LegendsPassiveAbility {
    public ChakraDepletion(String id, MobEffectCategory mobEffectCategory) {
        super(id, mobEffectCategory);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player) {
            // The counter f_19797_ taken modulo 20 limits the damage to one tick in twenty, so at
            // mana 5 tick 40 hits and tick 41 does not.
            if (AttributeHelper.getMana(player) <= 5 && player.f_19797_ % 20 == 0) {
                player.m_6469_(AnimeDamageSources.chakra(player.m_9236_(), player, player, 20, false, false), 8);
            }
        }
    }
}
