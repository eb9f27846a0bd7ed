/*
 * Wraps a keyframe animation as a looping MOVEMENT-category player animation and rewrites only the
 * body part's transforms. The body's rotation comes from the animation when running and is zero
 * otherwise. Its position is computed from that rotation by ChakraWallMotion.centeredRootOffset.
 * Every other part and transform type passes through to the parent.
 */
package org.galnetor.anime.client.animation.misc;

import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.util.ChakraWallMotion;
import org.joml.Vector3d;

/**
 * Looping climbing pose wrapper: the body's position is derived from its rotation so that it pivots around the
 * model's center instead of its feet. The animation's body rotation is only applied while running.
 */
public class ChakraWallAnimator extends LegendsPlayerAnimator {

    private final boolean running;
    private final float centerHeight;

    public ChakraWallAnimator(KeyframeAnimation animation, Player player, boolean running) {
        super(loop(animation), player, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
        this.running = running;
        // Fixed once at construction as half of m_20206_(), so a later change in that value does
        // not move the pivot.
        this.centerHeight = player.m_20206_() * 0.5f;
    }

    /**
     * Builds a looped variant from mutableCopy(). Setting returnTick to beginTick makes each loop
     * jump back to the animation's first tick.
     */
    private static KeyframeAnimation loop(KeyframeAnimation animation) {
        KeyframeAnimation.AnimationBuilder builder = animation.mutableCopy();
        builder.isLooped = true;
        builder.returnTick = builder.beginTick;
        return builder.build();
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        if (!modelName.equals("body")) {
            return super.get3DTransform(modelName, type, tickDelta, value);
        }
        // Rotation is read with Vec3f.ZERO as the default rather than the incoming value. It is
        // computed for both ROTATION and POSITION requests, so the position always matches the
        // rotation shown.
        Vec3f rotation = running
                ? super.get3DTransform(modelName, TransformType.ROTATION, tickDelta, Vec3f.ZERO)
                : Vec3f.ZERO;
        if (type == TransformType.ROTATION) {
            return rotation;
        }
        if (type == TransformType.POSITION) {
            // The animation's own body position is ignored. The offset depends only on
            // centerHeight and the three rotation angles, so a player who is not running gets the
            // offset for zero rotation.
            Vector3d position = ChakraWallMotion.centeredRootOffset(centerHeight, rotation.getX(), rotation.getY(), rotation.getZ());
            return new Vec3f((float) position.x, (float) position.y, (float) position.z);
        }
        return super.get3DTransform(modelName, type, tickDelta, value);
    }
}
