// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

import com.tihyo.legends.abilities.IAnimatedAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Player queries: worn character, flight/gliding/wall state, abilities in use. */
public class PlayerHelper {
    public static LegendsSuit getPlayerCharacter(Player player) { return LegendsSuit.getSuit(player); }

    private static ILegendsPlayer data(Player player) { return LegendsPlayerProvider.get(player); }

    /** Flight mode on while holding FLIGHT. */
    public static boolean isFlying(Player player) {
        return data(player).isInFlightMode() && EntityHelper.hasAbility(player, LegendsAbilities.FLIGHT.get());
    }

    public static boolean isGliding(Player player) { return data(player).isInGlidingMode(); }
    public static boolean isWallRunning(Player player) { return data(player).isWallRunning(); }
    public static boolean isCeilingClimbing(Player player) { return data(player).getWallClimbingState() == Direction.DOWN; }

    public static boolean isAbilityInUse(Player player, LegendsAbility ability) {
        return ability != null && ability.isActive(player);
    }

    /** A running ability that plays its own player animation. */
    public static boolean hasAnimatedAbilityInUse(Player player) {
        for (LegendsAbility a : LegendsAbilities.getActiveAbilities(player)) if (a instanceof IAnimatedAbility) return true;
        return false;
    }

    /** The player is busy with an ability (the given one, or any running one when null), which keeps hands from item use. */
    public static boolean canUseAbility(Player player, LegendsAbility ability) {
        return ability != null ? ability.isActive(player) : !LegendsAbilities.getActiveAbilities(player).isEmpty();
    }

    /** A solid block next to pos on one of the four sides. */
    public static boolean isNearWall(BlockPos pos, Level level) {
        for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST})
            if (level.m_8055_(pos.m_121945_(d)).m_280555_()) return true;
        return false;
    }

    /** A solid block two above the player's feet. */
    public static boolean isNearCeiling(Player player) {
        return player.m_9236_().m_8055_(player.m_20183_().m_6630_(2)).m_280555_();
    }
}
