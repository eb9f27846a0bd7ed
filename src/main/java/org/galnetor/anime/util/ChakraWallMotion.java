/*
 * Pure vector helpers for moving an entity along a wall. direction turns input into a wall-plane
 * vector, move blends the current velocity toward it and corrects the gap to the wall, and
 * turnVelocity carries side speed onto a new wall. roll, centeredRootOffset and approachAngle give
 * the model's tilt and pivot and ease angles toward their targets. Each side axis is up crossed
 * with the wall normal, which is unit length only when the normal is horizontal and unit length.
 */
package org.galnetor.anime.util;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public final class ChakraWallMotion {
    private ChakraWallMotion() {
    }

    public static Vector3d direction(final Vector3d wallNormal, final double forward, final double sideways) {
        // Sideways axis along the wall plus upward "forward" motion, clamped to unit length
        Vector3d movement = new Vector3d(0.0D, 1.0D, 0.0D)
                .cross(wallNormal)
                .mul(sideways)
                .add(0.0D, forward, 0.0D);

        // Only ever shrinks: forward 1 and sideways 1 give length √2, normalized to about 0.707
        // each, while shorter input is returned as is.
        return movement.lengthSquared() > 1.0D ? movement.normalize() : movement;
    }

    public static Vector3d move(
            final Vector3d currentVelocity,
            final Vector3d controls,
            final Vector3d wallNormal,
            final double maxHorizontalSpeed,
            final double wallDisplacement) {
        // The target gap defaults to 0.035, the same floor wallGap uses.
        return move(currentVelocity, controls, wallNormal, maxHorizontalSpeed, wallDisplacement, 0.035D);
    }

    public static double wallGap(final double height, final double width) {
        // Height 1.8 and width 0.6 give 0.6 + 0.035 = 0.635; once width reaches height the result
        // stays at 0.035.
        return Math.max(0.035D, (height - width) * 0.5D + 0.035D);
    }

    public static Vector3d move(
            final Vector3d currentVelocity,
            final Vector3d controls,
            final Vector3d wallNormal,
            final double maxHorizontalSpeed,
            final double wallDisplacement,
            final double targetWallDisplacement) {
        // Strip the velocity component pointing into the wall
        Vector3d horizontal = new Vector3d(currentVelocity).sub(new Vector3d(wallNormal).mul(currentVelocity.dot(wallNormal)));
        Vector3d controlledDirection = new Vector3d(controls);
        if (controlledDirection.lengthSquared() > 1.0D) {
            controlledDirection.normalize();
        }

        // Target velocity at full speed; the blend below closes 80% of the distance to it with no
        // input, where it is zero, and 45% otherwise.
        controlledDirection.mul(maxHorizontalSpeed);
        // Brake harder when there is no input
        horizontal.lerp(controlledDirection, controls.lengthSquared() < 0.001D ? 0.80D : 0.45D);
        // Without input, drift slower than 0.02 (0.0004 squared) is snapped to zero so it does not
        // decay forever.
        if (controls.lengthSquared() < 0.001D && horizontal.lengthSquared() < 0.0004D) {
            horizontal.zero();
        }

        // The cap covers the whole wall-plane speed, vertical part included, after blending.
        if (horizontal.lengthSquared() > maxHorizontalSpeed * maxHorizontalSpeed) {
            horizontal.normalize().mul(maxHorizontalSpeed);
        }

        // Pull towards (or push away from) the wall to hold the target gap
        double wallCorrection = Math.max(-0.08D, Math.min(0.16D,
                (wallDisplacement - targetWallDisplacement) * 0.60D));
        // The correction is 60% of the gap error, clamped to [-0.08, 0.16]: displacement 0.3 with
        // target 0.035 gives 0.159, and 0.5 clamps to 0.16, applied along the normal.
        return horizontal.add(new Vector3d(wallNormal).mul(wallCorrection));
    }

    public static float roll(final Vector3d horizontalVelocity, final Vector3d wallNormal) {
        Vector3d sideAxis = new Vector3d(0.0D, 1.0D, 0.0D).cross(wallNormal);
        // Zero for straight-up motion and ±90 degrees for purely sideways motion.
        return (float) Math.toDegrees(Math.atan2(
                -horizontalVelocity.dot(sideAxis),
                horizontalVelocity.y));
    }

    public static Vector3d centeredRootOffset(
            final double centerHeight,
            final double pitch,
            final double yaw,
            final double roll) {
        // Offset that keeps the rotated model centered on its original center point
        Vector3d rootCenter = new Vector3d(0.0D, centerHeight - 0.7D, 0.0D);
        // rotationZYX takes radians for Z (roll), Y (yaw) and X (pitch); translating the rotated
        // point by the returned difference puts it back where it started.
        Vector3d rotatedCenter = new Quaterniond()
                .rotationZYX(roll, yaw, pitch)
                .transform(new Vector3d(rootCenter));
        return rootCenter.sub(rotatedCenter);
    }

    public static Vector3d turnVelocity(
            final Vector3d previousVelocity,
            final Vector3d previousNormal,
            final Vector3d nextNormal) {
        // Carry sideways speed over to the new wall's side axis, keeping vertical speed
        Vector3d previousSide = new Vector3d(0.0D, 1.0D, 0.0D).cross(previousNormal);
        Vector3d nextSide = new Vector3d(0.0D, 1.0D, 0.0D).cross(nextNormal);
        // Velocity along the old normal is dropped; only side speed and y carry over.
        return nextSide.mul(previousVelocity.dot(previousSide)).add(0.0D, previousVelocity.y, 0.0D);
    }

    public static float approachAngle(final float current, final float target, final float maxStep) {
        // The difference is wrapped into [-180, 180): current 350 and target 10 give -340, then
        // 20.
        float delta = (target - current) % 360.0F;
        if (delta >= 180.0F) {
            delta -= 360.0F;
        }

        if (delta < -180.0F) {
            delta += 360.0F;
        }

        // With maxStep 5 that example returns 355; the result itself is not wrapped into any
        // range.
        return current + Math.max(-maxStep, Math.min(maxStep, delta));
    }
}
