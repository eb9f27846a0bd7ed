/*
 * Fills slots 0 to 7 of a player's social wheel for this character after the base wheel setup.
 * Slot 0 gets the character's social ability and slots 1 to 7 get seven line abilities, with no
 * theme slot.
 */
package org.galnetor.anime.abilities.assignable.social;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.social.SocialAbility;

import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.abilities.AnimeAbilities;

public class SaitamaSocialAbility extends SocialAbility {


    public SaitamaSocialAbility(String name) {
        super(name);
    }

    @Override
    public void initWheel(Player player) {
        super.initWheel(player);
        // Each entry is resolved with get() when the wheel is built, so the registry must already
        // be populated by then. The cast matches the type setSocialWheelAbility takes.
        setSocialWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SAITAMA_SOCIAL.get());
        setSocialWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.SAITAMA_LINE1.get());
        setSocialWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.SAITAMA_LINE2.get());
        setSocialWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.SAITAMA_LINE3.get());
        setSocialWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.SAITAMA_LINE4.get());
        setSocialWheelAbility(player, 5, (LegendsAssignableAbility) AnimeAbilities.SAITAMA_LINE5.get());
        setSocialWheelAbility(player, 6, (LegendsAssignableAbility) AnimeAbilities.SAITAMA_LINE6.get());
        setSocialWheelAbility(player, 7, (LegendsAssignableAbility) AnimeAbilities.SAITAMA_LINE7.get());
    }
}
