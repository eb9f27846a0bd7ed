package org.galnetor.anime.util;

import com.mojang.datafixers.util.Pair;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * rotateVector, rotateAroundY and the float overload of rotateVec3d take degrees. The axis methods
 * and the double overload of rotateVec3d take radians, so argument types pick the unit.
 */
public class VectorUtils {

    /**
     * Rotates a vector based on yaw and pitch angles.
     *
     * @param vec   The vector to be rotated.
     * @param yaw   The yaw angle in degrees.
     * @param pitch The pitch angle in degrees.
     * @return The rotated vector.
     */
    public static Vec3 rotateVector(Vec3 vec, float yaw, float pitch) {
        // Convert the angles to radians
        double yawRad = Math.toRadians(yaw);
        // Pitch is negated first. Example: (0, 0, 1) with pitch 90 becomes (0, 1, 0).
        double pitchRad = Math.toRadians(-pitch);

        // Rotation matrix components
        double cosYaw = Math.cos(yawRad);
        double sinYaw = Math.sin(yawRad);
        double cosPitch = Math.cos(pitchRad);
        double sinPitch = Math.sin(pitchRad);

        // Apply yaw rotation (rotation around the Y-axis)
        double xYaw = vec.f_82479_ * cosYaw + vec.f_82481_ * sinYaw;
        // Yaw is applied before pitch, so pitch tilts the already turned vector. Example: (1, 0,
        // 0) with yaw 90 becomes (0, 0, -1).
        double zYaw = -vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;
        double yPitch = vec.f_82480_;

        // Apply pitch rotation (rotation around the X-axis)
        double yaPitch = yPitch * cosPitch - zYaw * sinPitch;
        double zaPitch = zYaw * cosPitch + yPitch * sinPitch;
        double xaYaw = xYaw;

        // Return the rotated vector
        return new Vec3(xaYaw, yaPitch, zaPitch);
    }

    /**
     * Yaw, then pitch, then roll, each on the previous result. Reordering changes the output.
     * Example: (1, 0, 0) with only roll 90 becomes (0, 1, 0).
     */
    public static Vec3 rotateVec3d(Vec3 vec, float yaw, float pitch, float roll) {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(-pitch);
        double rollRad = Math.toRadians(roll);

        // Rotate around the y-axis (yaw)
        double xYaw = vec.f_82479_ * Math.cos(yawRad) + vec.f_82481_ * Math.sin(yawRad);
        double zYaw = -vec.f_82479_ * Math.sin(yawRad) + vec.f_82481_ * Math.cos(yawRad);
        double yYaw = vec.f_82480_; // y remains unchanged

        // Rotate around the x-axis (pitch)
        double yaPitch = yYaw * Math.cos(pitchRad) - zYaw * Math.sin(pitchRad);
        double zaPitch = zYaw * Math.cos(pitchRad) + yYaw * Math.sin(pitchRad);
        double xaYaw = xYaw; // x remains unchanged

        // Rotate around the z-axis (roll)
        double xRoll = xaYaw * Math.cos(rollRad) - yaPitch * Math.sin(rollRad);
        double yRoll = xaYaw * Math.sin(rollRad) + yaPitch * Math.cos(rollRad);
        double zRoll = zaPitch; // z remains unchanged

        return new Vec3(xRoll, yRoll, zRoll);
    }


    /**
     * Rotates the given vector around the y-axis (vertical axis).
     *
     * @param vec The vector to rotate.
     * @param yawDegrees The angle in degrees to rotate around the y-axis.
     * @return The rotated vector.
     */
    public static Vec3 rotateAroundY(Vec3 vec, float yawDegrees) {
        // Same sign as rotateAroundAxisY: positive angles turn +X toward -Z.
        double yawRad = Math.toRadians(yawDegrees);

        // Rotation around the y-axis
        double cos = Math.cos(yawRad);
        double sin = Math.sin(yawRad);

        // Since y remains unchanged, we apply rotation in the x and z axes
        double newX = vec.f_82479_ * cos + vec.f_82481_ * sin;
        double newZ = -vec.f_82479_ * sin + vec.f_82481_ * cos;

        // y component remains unchanged
        return new Vec3(newX, vec.f_82480_, newZ);
    }

    /**
     * Rotates a vector around the X-axis.
     *
     * @param v     The vector to rotate.
     * @param angle The angle in radians.
     * @return The rotated vector.
     */
    public static Vec3 rotateAroundAxisX(Vec3 v, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);

        // Rotation matrix for X-axis
        double y = v.f_82480_ * cos - v.f_82481_ * sin;
        double z = v.f_82480_ * sin + v.f_82481_ * cos;

        return new Vec3(v.f_82479_, y, z);
    }

    /**
     * Rotates a vector around the Y-axis.
     *
     * @param v     The vector to rotate.
     * @param angle The angle in radians.
     * @return The rotated vector.
     */
    public static Vec3 rotateAroundAxisY(Vec3 v, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);

        // Rotation matrix for Y-axis
        double x = v.f_82479_ * cos + v.f_82481_ * sin;
        double z = -v.f_82479_ * sin + v.f_82481_ * cos;

        return new Vec3(x, v.f_82480_, z);
    }

    /**
     * Rotates a vector around the Z-axis.
     *
     * @param v     The vector to rotate.
     * @param angle The angle in radians.
     * @return The rotated vector.
     */
    public static Vec3 rotateAroundAxisZ(Vec3 v, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);

        // Rotation matrix for Z-axis
        double x = v.f_82479_ * cos - v.f_82480_ * sin;
        double y = v.f_82479_ * sin + v.f_82480_ * cos;

        return new Vec3(x, y, v.f_82481_);
    }

    /**
     * Calculates the yaw and pitch values in Minecraft for the direction
     * from startPos to endPos.
     *
     * @param startPos The starting position vector.
     * @param endPos  The target position vector.
     * @return A Pair containing yaw and pitch as floats.
     */
    public static Pair<Float, Float> calculateLookDirection(Vec3 startPos, Vec3 endPos) {
        // Calculate the differences in position
        double deltaX = endPos.f_82479_ - startPos.f_82479_;
        double deltaY = endPos.f_82480_ - startPos.f_82480_;
        double deltaZ = endPos.f_82481_ - startPos.f_82481_;

        // Calculate horizontal distance (ignoring deltaY for yaw calculation)
        double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        // Calculate yaw and pitch based on Minecraft's conventions
        float yaw = (float) Mth.m_14175_(Math.toDegrees(Math.atan2(deltaZ, deltaX)) - 90.0);
        float pitch = (float) Mth.m_14175_(Math.toDegrees(-Math.atan2(deltaY, horizontalDistance)));

        return Pair.of(yaw, pitch);
    }

    /**
     * Rotates a vector around the X, Y, and Z axes.
     *
     * @param v      The vector to rotate.
     * @param angleX The angle in radians around X-axis.
     * @param angleY The angle in radians around Y-axis.
     * @param angleZ The angle in radians around Z-axis.
     * @return The rotated vector.
     */
    public static Vec3 rotateVec3d(Vec3 v, double angleX, double angleY, double angleZ) {
        // Rotate about X-axis
        v = rotateAroundAxisX(v, angleX);

        // Rotate about Y-axis
        v = rotateAroundAxisY(v, angleY);

        // Rotate about Z-axis
        v = rotateAroundAxisZ(v, angleZ);

        return v;
    }
}
