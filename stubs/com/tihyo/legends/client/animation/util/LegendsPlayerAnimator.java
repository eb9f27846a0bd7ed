// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.animation.util;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import net.minecraft.world.entity.player.Player;

/** Plays a Legends animation on a player's animation layer (client; poses nothing here). */
public class LegendsPlayerAnimator extends KeyframeAnimationPlayer {
    /** Which animations may interrupt which (higher ordinal wins). */
    public enum AnimationCategory { MOVEMENT, ABILITY, ULTIMATE }

    private final Player player;
    private final AnimationCategory category;

    public LegendsPlayerAnimator(KeyframeAnimation animation, Player player, AnimationCategory category) {
        super(animation);
        this.player = player;
        this.category = category;
    }

    public Player getPlayer() { return player; }
    public AnimationCategory getCategory() { return category; }

    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) { return value; }
}
