/*
 * Fills a player's social wheel for this character once the base wheel setup has run. Slot 0 gets
 * the character's own social ability, slots 1 to 6 get six voice-line abilities, and slot 7 gets
 * the theme. Each entry is read from the AnimeAbilities registry and cast to the type
 * setSocialWheelAbility takes.
 */
package org.galnetor.anime.abilities.assignable.social;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.social.SocialAbility;

import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.abilities.AnimeAbilities;

public class NarutoKidSocialAbility extends SocialAbility {


    public NarutoKidSocialAbility(String name) {
        super(name);
    }

    @Override
    public void initWheel(Player player) {
        // The base setup runs first, so the eight slot writes after it replace any value it puts
        // in slots 0 to 7.
        super.initWheel(player);
        setSocialWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.NARUTO_KID_SOCIAL.get());
        setSocialWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.NARUTO_LINE1.get());
        setSocialWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.NARUTO_LINE2.get());
        setSocialWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.NARUTO_LINE3.get());
        setSocialWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.NARUTO_LINE4.get());
        setSocialWheelAbility(player, 5, (LegendsAssignableAbility) AnimeAbilities.NARUTO_LINE5.get());
        setSocialWheelAbility(player, 6, (LegendsAssignableAbility) AnimeAbilities.NARUTO_LINE6.get());
        setSocialWheelAbility(player, 7, (LegendsAssignableAbility) AnimeAbilities.NARUTO_KID_THEME.get());
    }
}
