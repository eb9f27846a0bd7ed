/*
 * Default methods read and write a player's karma percent through the ANIME_DATA capability.
 * Without it, reads return 0 and writes are skipped.
 */
package org.galnetor.anime.util.interfaces;

import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;

public interface IKarma {
    default int getKarmaPercent(Player player) {
        return player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(IAnime::getKarmaPercent).orElse(0);
    }

    default void setKarmaPercent(Player player, int amount) {
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(iAnime -> iAnime.setKarmaPercent(amount));
    }
}
