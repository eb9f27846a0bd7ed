/*
 * Lets an ability record itself as the player's last used jutsu. The default getter casts the
 * implementer to LegendsAssignableAbility. setUsedAbility stores it in the player's capability,
 * then calls syncToAll only when f_46443_ is false.
 */
package org.galnetor.anime.abilities;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;

import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.util.AnimePlayerUtil;

public interface ISharinganCopyable {
    default LegendsAssignableAbility getLegendsAbility() {
        return (LegendsAssignableAbility) this;
    }

    default void setUsedAbility(Player player, ISharinganCopyable ability) {
        AnimePlayerUtil.getCapability(player).ifPresent((p) -> p.setLastUsedJutsu(ability));
        if (!player.m_9236_().f_46443_) {
            AnimePlayerUtil.getCapability(player).ifPresent((p) -> p.syncToAll());
        }
    }
}
