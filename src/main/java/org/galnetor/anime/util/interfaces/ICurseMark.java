/*
 * Default methods read and write a player's curse-mark percent through the ANIME_DATA capability.
 * If the player lacks it, the getter returns 0 and the setter does nothing.
 */
package org.galnetor.anime.util.interfaces;

import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;

public interface ICurseMark {
    default int getCurseMarkPercent(Player player) {
        return player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(IAnime::getCurseMarkPercent).orElse(0);
    }

    default void setCurseMarkPercent(Player player, int amount) {
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(iAnime -> iAnime.setCurseMarkPercent(amount));
    }
}
