// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.animation;

import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.player.Player;

/**
 * Which Legends animation a player plays and for how long (kept per UUID, so the client copy of the
 * player sees it too). The tick counts from 0 when played and goes up by one each player tick
 * (LegendsEvents); the animation ends after its length.
 */
public class AnimationHelper {
    private static class Playing {
        LegendsAnimation animation;
        int tick;
        boolean paused;
        int speedOverride;
    }

    private static final Map<UUID, Playing> PLAYING = new HashMap<>();

    private static Playing of(Player p) { return PLAYING.computeIfAbsent(p.m_20148_(), k -> new Playing()); }

    public static void playAnimation(Player player, LegendsAnimation animation) {
        if (player == null || animation == null) return;
        Playing p = of(player);
        p.animation = animation;
        p.tick = 0;
        p.paused = false;
    }

    public static boolean isInAnimation(Player player) {
        Playing p = PLAYING.get(player.m_20148_());
        return p != null && p.animation != null && p.tick < p.animation.getLength();
    }

    /** "animation.player.<name>" of the running animation, or "" when none. */
    public static String getActiveAnimation(Player player) {
        return isInAnimation(player) ? PLAYING.get(player.m_20148_()).animation.getName() : "";
    }

    public static int getAnimationTick(Player player) {
        return isInAnimation(player) ? PLAYING.get(player.m_20148_()).tick : 0;
    }

    public static LegendsAnimation getAnimationFromName(String name) { return LegendsAnimations.ANIMATIONS.get(name); }

    /** Stops whatever the player plays. */
    public static void resetFramework(Player player) {
        Playing p = PLAYING.get(player.m_20148_());
        if (p != null) p.animation = null;
    }

    public static void resetAnimation(Player player) { resetFramework(player); }

    public static void resumeAnimation(Player player) { of(player).paused = false; }

    /** Holds the speed visual (FOV/legs) for a number of ticks. */
    public static void setSpeedVisualOverride(Player player, int ticks) { of(player).speedOverride = ticks; }

    /** Free to start: no animation, or only a movement one. */
    public static boolean canPerformAbility(Player player, LegendsAbility ability) {
        if (!isInAnimation(player)) return true;
        return PLAYING.get(player.m_20148_()).animation instanceof LegendsLibraryAnimation a && a.getCategory() == LegendsPlayerAnimator.AnimationCategory.MOVEMENT;
    }

    /** One player tick (server side): the running animation advances. */
    public static void tick(Player player) {
        Playing p = PLAYING.get(player.m_20148_());
        if (p == null) return;
        if (p.animation != null && !p.paused && ++p.tick >= p.animation.getLength()) p.animation = null;
        if (p.speedOverride > 0) p.speedOverride--;
    }
}
