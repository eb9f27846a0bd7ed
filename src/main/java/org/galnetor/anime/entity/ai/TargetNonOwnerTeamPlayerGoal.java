/*
 * Makes a ShadowCloneEntity pass to m_6710_ a player found in a box grown by 16. The player must
 * not be the owner or on the owner's team, must be m_6084_, and must be neither m_5833_ nor
 * m_7500_. The first match in list order wins, not the nearest.
 */
package org.galnetor.anime.entity.ai;

import java.util.List;

import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;

import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;

public class TargetNonOwnerTeamPlayerGoal extends TargetGoal {
    private final ShadowCloneEntity shadowClone;
    private Player targetPlayer;

    public TargetNonOwnerTeamPlayerGoal(ShadowCloneEntity shadowClone) {
        // TargetGoal receives mustSee false and mustReach true.
        super(shadowClone, false, true);
        this.shadowClone = shadowClone;
    }

    @Override
    public boolean m_8036_() {
        Player owner = shadowClone.getOwner();
        // Without an owner, this goal never picks a target.
        if (owner == null) return false;

        List<Player> players = shadowClone.m_9236_().m_45976_(Player.class, shadowClone.m_20191_().m_82400_(16.0));
        for (Player player : players) {
            if (player != owner && !isSameTeam(owner, player)
                    && player.m_6084_() && !player.m_5833_() && !player.m_7500_()) {
                targetPlayer = player;
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_8056_() {
        // The player is set before the parent's start logic runs.
        shadowClone.m_6710_(targetPlayer);
        super.m_8056_();
    }

    private boolean isSameTeam(Player owner, Player other) {
        Team ownerTeam = owner.m_5647_();
        Team otherTeam = other.m_5647_();
        // Two players without a team count as different, so teamless players can still be
        // targeted.
        return ownerTeam != null && ownerTeam == otherTeam;
    }
}
