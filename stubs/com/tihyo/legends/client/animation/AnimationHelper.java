// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.animation;

import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;

/**
 * Which Legends animation a player (or mob) plays and for how long (kept per UUID, so the client copy of the
 * player sees it too). The tick counts from 0 when played and goes up by one each living tick
 * (LegendsEvents); the animation ends after its length.
 */
public class AnimationHelper {
    private static class Playing {
        LegendsAnimation animation;
        int tick, length;
        boolean paused;
        int speedOverride;
    }

    private static final Map<UUID, Playing> PLAYING = new HashMap<>();

    private static Playing of(LivingEntity p) { return PLAYING.computeIfAbsent(p.m_20148_(), k -> new Playing()); }

    public static void playAnimation(LivingEntity player, LegendsAnimation animation) {
        if (player == null || animation == null) return;
        Playing p = of(player);
        p.animation = animation;
        p.tick = 0;
        p.length = animation.getLength();
        p.paused = false;
    }

    /** As playAnimation, running for the given number of ticks instead of the animation's length. */
    public static void playAnimation(LivingEntity player, LegendsAnimation animation, float ticks) {
        playAnimation(player, animation);
        if (animation != null) of(player).length = Math.max(1, Math.round(ticks));
    }

    public static boolean isInAnimation(LivingEntity player) {
        Playing p = PLAYING.get(player.m_20148_());
        return p != null && p.animation != null && p.tick < p.length;
    }

    /** "animation.player.<name>" of the running animation, or "" when none. */
    public static String getActiveAnimation(LivingEntity player) {
        return isInAnimation(player) ? PLAYING.get(player.m_20148_()).animation.getName() : "";
    }

    public static int getAnimationTick(LivingEntity player) {
        return isInAnimation(player) ? PLAYING.get(player.m_20148_()).tick : 0;
    }

    public static LegendsAnimation getAnimationFromName(String name) { return LegendsAnimations.ANIMATIONS.get(name); }

    /** Stops whatever the player plays. */
    public static void resetFramework(LivingEntity player) {
        Playing p = PLAYING.get(player.m_20148_());
        if (p != null) p.animation = null;
    }

    public static void resetAnimation(LivingEntity player) { resetFramework(player); }

    public static void resumeAnimation(LivingEntity player) { of(player).paused = false; }

    /** Holds the speed visual (FOV/legs) for a number of ticks. */
    public static void setSpeedVisualOverride(LivingEntity player, int ticks) { of(player).speedOverride = ticks; }

    /** Free to start: no animation, or only a movement one. */
    public static boolean canPerformAbility(LivingEntity player, LegendsAbility ability) {
        if (!isInAnimation(player)) return true;
        return PLAYING.get(player.m_20148_()).animation instanceof LegendsLibraryAnimation a && a.getCategory() == LegendsPlayerAnimator.AnimationCategory.MOVEMENT;
    }

    /** One player tick (server side): the running animation advances. */
    public static void tick(LivingEntity player) {
        Playing p = PLAYING.get(player.m_20148_());
        if (p == null) return;
        if (p.animation != null && !p.paused && ++p.tick >= p.length) p.animation = null;
        if (p.speedOverride > 0) p.speedOverride--;
    }
}
