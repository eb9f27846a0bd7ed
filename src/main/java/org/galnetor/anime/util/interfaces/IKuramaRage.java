/*
 * Kurama rage percent is mapped onto the capability's rage-meter getter and setter. If the player
 * lacks ANIME_DATA, reads return 0 and writes are skipped.
 */
package org.galnetor.anime.util.interfaces;

import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;

public interface IKuramaRage {
    default int getKuramaRagePercent(Player player) {
        return player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(IAnime::getRageMeterPercent).orElse(0);
    }

    default void setKuramaRagePercent(Player player, int amount) {
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(iAnime -> iAnime.setRageMeterPercent(amount));
    }
}
