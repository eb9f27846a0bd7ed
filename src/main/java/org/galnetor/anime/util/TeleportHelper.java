/*
 * Finds and applies teleport destinations for entities by testing candidate positions in a fixed
 * order around a desired point. Each candidate is the desired point shifted by a vertical offset,
 * then a radius, then an angle, and the first one where the entity's box fits is used. The
 * grounded variants also need a block just below the feet, and requireClearPath adds two ray
 * checks and a swept-box check from the current position. The teleport methods hand the chosen
 * spot to applyTeleport or applyRandomTeleport and return whether a spot was found and applied.
 */
package org.galnetor.anime.util;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class TeleportHelper {
    /**
     * Tried in this order and the first fitting height wins, so nearer heights come first and
     * upward beats downward at the same distance: 0, +1, -1, and so on out to ±3 blocks.
     */
    private static final double[] DEFAULT_VERTICAL_OFFSETS = {0.0D, 1.0D, -1.0D, 2.0D, -2.0D, 3.0D, -3.0D};
    /**
     * With a single radius of 0 the cos and sin terms vanish, so every default candidate lies
     * straight above or below the desired point whatever the angle.
     */
    private static final double[] DEFAULT_RADII = {0.0D};
    private static final double[] CARDINAL_ANGLES = {0.0D, Math.PI / 2.0D, Math.PI, 4.71238898038469D};
    /**
     * The moved box shrinks by this margin on every side (m_82406_ deflates it), so a spot that
     * only touches a block, such as the floor under the feet, does not count as blocked.
     */
    private static final double COLLISION_EPSILON = 1.0E-4D;
    /**
     * How far below the bottom of the moved box the support check reaches; a block anywhere in
     * that 0.1-block slab counts as ground.
     */
    private static final double SUPPORT_DEPTH = 0.1D;
    private static final double PATH_SAMPLE_HEIGHT = 0.1D;

    private TeleportHelper() {
    }

    public static Optional<Vec3> findGroundedTeleportSpot(Level level, Entity entity, Vec3 desired) {
        return findGroundedTeleportSpot(level, entity, desired, false);
    }

    public static Optional<Vec3> findGroundedTeleportSpot(
            Level level,
            Entity entity,
            Vec3 desired,
            boolean requireClearPath) {
        return findNearbyGroundedTeleportSpot(level, entity, desired, DEFAULT_VERTICAL_OFFSETS,
                DEFAULT_RADII, CARDINAL_ANGLES, requireClearPath);
    }

    /**
     * Tries only the vertical offsets, with no sideways spread and no ground or path check, and
     * returns the first candidate whose box fits, or empty after seven misses.
     */
    public static Optional<Vec3> findSafeTeleportSpot(Level level, Entity entity, Vec3 desired) {
        for (double offset : DEFAULT_VERTICAL_OFFSETS) {
            Vec3 candidate = desired.m_82520_(0.0D, offset, 0.0D);
            if (isSafeSpot(level, entity, candidate)) {
                return Optional.of(candidate);
            }
        }

        return Optional.empty();
    }

    public static Optional<Vec3> findNearbySafeTeleportSpot(
            Level level,
            Entity entity,
            Vec3 desired,
            double[] verticalOffsets,
            double[] radii,
            double[] angles) {
        return findNearbySafeTeleportSpot(level, entity, desired, verticalOffsets, radii, angles, false);
    }

    public static Optional<Vec3> findNearbySafeTeleportSpot(
            Level level,
            Entity entity,
            Vec3 desired,
            double[] verticalOffsets,
            double[] radii,
            double[] angles,
            boolean requireClearPath) {
        // Offset is the outermost loop, so every radius and angle at one height is tried before
        // the next height; an empty array in any of the three gives no candidates and an empty
        // result.
        for (double offset : verticalOffsets) {
            for (double radius : radii) {
                for (double angle : angles) {
                    Vec3 candidate = desired.m_82520_(
                            Math.cos(angle) * radius,
                            offset,
                            Math.sin(angle) * radius);
                    if (isSafeSpot(level, entity, candidate)
                            && (!requireClearPath || hasClearPath(level, entity, candidate))) {
                        return Optional.of(candidate);
                    }
                }
            }
        }

        return Optional.empty();
    }

    /**
     * Shifts the entity's current box by the gap between candidate and the entity's coordinates,
     * so the test uses the entity's real size at the new spot; the moved box must pass both
     * m_61935_ on m_6857_() and m_45756_.
     */
    public static boolean isSafeSpot(Level level, Entity entity, Vec3 candidate) {
        AABB movedBox = entity.m_20191_()
                .m_82386_(candidate.f_82479_ - entity.m_20185_(), candidate.f_82480_ - entity.m_20186_(),
                        candidate.f_82481_ - entity.m_20189_())
                .m_82406_(COLLISION_EPSILON);
        return level.m_6857_().m_61935_(movedBox)
                && level.m_45756_(entity, movedBox);
    }

    /**
     * Runs the same box test as isSafeSpot first, then the support test, so a spot in open air
     * fails even when the box fits.
     */
    public static boolean isSafeGroundedSpot(Level level, Entity entity, Vec3 candidate) {
        AABB movedBox = entity.m_20191_()
                .m_82386_(candidate.f_82479_ - entity.m_20185_(), candidate.f_82480_ - entity.m_20186_(),
                        candidate.f_82481_ - entity.m_20189_())
                .m_82406_(COLLISION_EPSILON);
        if (!level.m_6857_().m_61935_(movedBox) || !level.m_45756_(entity, movedBox)) {
            return false;
        }

        // Thin box directly beneath the feet; any block collision inside it counts as ground support
        AABB supportBox = new AABB(
                movedBox.f_82288_,
                movedBox.f_82289_ - SUPPORT_DEPTH,
                movedBox.f_82290_,
                movedBox.f_82291_,
                movedBox.f_82289_,
                movedBox.f_82293_);
        // Stops at the first collision found; because movedBox was shrunk by COLLISION_EPSILON,
        // the slab runs from just above the feet to about 0.1 blocks below them.
        return level.m_186434_(entity, supportBox).iterator().hasNext();
    }

    public static boolean teleportGrounded(ServerPlayer player, Vec3 desired) {
        return teleportGrounded(player, desired, false);
    }

    public static boolean teleportGrounded(ServerPlayer player, Vec3 desired, boolean requireClearPath) {
        Optional<Vec3> grounded = findGroundedTeleportSpot(player.m_284548_(), player, desired, requireClearPath);
        // applyTeleport always returns true, so the result is true exactly when a grounded spot
        // was found.
        return grounded.filter(position -> applyTeleport(player, position)).isPresent();
    }

    public static boolean teleportSafe(ServerPlayer player, Vec3 desired) {
        Optional<Vec3> safe = findSafeTeleportSpot(player.m_284548_(), player, desired);
        if (safe.isEmpty()) {
            return false;
        }

        return applyTeleport(player, safe.get());
    }

    public static boolean teleportSafe(LivingEntity entity, Vec3 desired) {
        // Reports false without searching when the level's f_46443_ flag is set; the other
        // LivingEntity teleport methods open with the same guard.
        if (entity.m_9236_().f_46443_) {
            return false;
        }

        Optional<Vec3> safe = findSafeTeleportSpot(entity.m_9236_(), entity, desired);
        return safe.filter(position -> applyTeleport(entity, position)).isPresent();
    }

    public static boolean teleportNearbySafe(
            LivingEntity entity,
            Vec3 desired,
            double[] verticalOffsets,
            double[] radii,
            double[] angles) {
        return teleportNearbySafe(entity, desired, verticalOffsets, radii, angles, false);
    }

    public static boolean teleportNearbySafe(
            LivingEntity entity,
            Vec3 desired,
            double[] verticalOffsets,
            double[] radii,
            double[] angles,
            boolean requireClearPath) {
        if (entity.m_9236_().f_46443_) {
            return false;
        }

        Optional<Vec3> safe = findNearbySafeTeleportSpot(entity.m_9236_(), entity, desired, verticalOffsets, radii,
                angles, requireClearPath);
        return safe.filter(position -> applyTeleport(entity, position)).isPresent();
    }

    public static boolean teleportGrounded(LivingEntity entity, Vec3 desired) {
        return teleportGrounded(entity, desired, false);
    }

    public static boolean teleportGrounded(LivingEntity entity, Vec3 desired, boolean requireClearPath) {
        if (entity.m_9236_().f_46443_) {
            return false;
        }

        Optional<Vec3> grounded = findGroundedTeleportSpot(entity.m_9236_(), entity, desired, requireClearPath);
        return grounded.filter(position -> applyTeleport(entity, position)).isPresent();
    }

    public static boolean randomTeleportGrounded(LivingEntity entity, Vec3 desired) {
        return randomTeleportGrounded(entity, desired, false);
    }

    public static boolean randomTeleportGrounded(LivingEntity entity, Vec3 desired, boolean requireClearPath) {
        // Gates on the level being a ServerLevel rather than on f_46443_ as the other teleport
        // methods do.
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        Optional<Vec3> grounded = findGroundedTeleportSpot(level, entity, desired, requireClearPath);
        if (grounded.isEmpty()) {
            return false;
        }

        // applyRandomTeleport can still refuse the spot, so finding one does not guarantee true.
        return applyRandomTeleport(entity, grounded.get());
    }

    public static boolean teleportNearbyGrounded(
            LivingEntity entity,
            Vec3 desired,
            double[] verticalOffsets,
            double[] radii,
            double[] angles,
            boolean requireClearPath) {
        if (entity.m_9236_().f_46443_) {
            return false;
        }

        Optional<Vec3> grounded = findNearbyGroundedTeleportSpot(entity.m_9236_(), entity, desired, verticalOffsets,
                radii, angles, requireClearPath);
        return grounded.filter(position -> applyTeleport(entity, position)).isPresent();
    }

    public static Optional<Vec3> findNearbyGroundedTeleportSpot(
            Level level,
            Entity entity,
            Vec3 desired,
            double[] verticalOffsets,
            double[] radii,
            double[] angles,
            boolean requireClearPath) {
        for (double offset : verticalOffsets) {
            for (double radius : radii) {
                for (double angle : angles) {
                    Vec3 candidate = desired.m_82520_(
                            Math.cos(angle) * radius,
                            offset,
                            Math.sin(angle) * radius);
                    if (isSafeGroundedSpot(level, entity, candidate)
                            && (!requireClearPath || hasClearPath(level, entity, candidate))) {
                        return Optional.of(candidate);
                    }
                }
            }
        }

        return Optional.empty();
    }

    public static Vec3 getFlatLookDirection(LivingEntity entity) {
        Vec3 flatLook = entity.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        // When the look points nearly straight up or down, the flattened vector is close to zero
        // length (squared length under 1e-6) and gives no direction, so one is rebuilt from pitch
        // 0 and the entity's m_146908_ angle.
        if (flatLook.m_82556_() < 1.0E-6D) {
            return Vec3.m_82498_(0.0F, entity.m_146908_());
        }

        return flatLook.m_82541_();
    }

    /**
     * Both rays run from the current position to the candidate, one 0.1 above the feet and one at
     * eye height, using m_20192_ as the end's height offset; all three checks must pass.
     */
    private static boolean hasClearPath(Level level, Entity entity, Vec3 candidate) {
        Vec3 startBody = entity.m_20182_().m_82520_(0.0D, PATH_SAMPLE_HEIGHT, 0.0D);
        Vec3 endBody = candidate.m_82520_(0.0D, PATH_SAMPLE_HEIGHT, 0.0D);
        Vec3 startEye = entity.m_146892_();
        Vec3 endEye = candidate.m_82520_(0.0D, entity.m_20192_(), 0.0D);

        return isClipClear(level, entity, startBody, endBody)
                && isClipClear(level, entity, startEye, endEye)
                && isCollisionSweepClear(level, entity, candidate);
    }

    private static boolean isCollisionSweepClear(Level level, Entity entity, Vec3 candidate) {
        Vec3 travel = candidate.m_82546_(entity.m_20182_());
        // Sample the path every quarter block
        int samples = Math.max(1, (int) Math.ceil(travel.m_82553_() / 0.25D));
        AABB startingBox = entity.m_20191_().m_82406_(COLLISION_EPSILON);

        // A 1.1-block move gives ceil(4.4) = 5 samples at progress 0.2, 0.4 and so on up to 1.0,
        // and a zero-length move still takes one; counting starts at 1, so the starting box is
        // never tested and the last sample is the box at candidate.
        for (int sample = 1; sample <= samples; sample++) {
            double progress = sample / (double) samples;
            AABB movedBox = startingBox.m_82383_(travel.m_82490_(progress));
            if (!level.m_6857_().m_61935_(movedBox) || !level.m_45756_(entity, movedBox)) {
                return false;
            }
        }

        return true;
    }

    private static boolean isClipClear(Level level, Entity entity, Vec3 from, Vec3 to) {
        BlockHitResult hit = level.m_45547_(new ClipContext(
                from,
                to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                entity));
        // Block colliders stop the ray and fluids are ignored; any outcome other than a block hit
        // counts as clear.
        return hit.m_6662_() != HitResult.Type.BLOCK;
    }

    private static boolean applyTeleport(LivingEntity entity, Vec3 pos) {
        if (entity instanceof ServerPlayer player) {
            // Players are moved through their f_8906_ connection with their current yaw and pitch
            // kept; other entities go through m_6021_.
            player.f_8906_.m_9774_(pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
        } else {
            entity.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        entity.m_20256_(Vec3.f_82478_);
        entity.m_183634_();
        entity.f_19864_ = true;
        // Always true, which lets callers turn a found spot straight into success through
        // Optional.filter.
        return true;
    }

    private static boolean applyRandomTeleport(LivingEntity entity, Vec3 pos) {
        // m_20984_ decides whether the move happens and may fail, in which case none of the
        // follow-up updates run.
        if (!entity.m_20984_(pos.f_82479_, pos.f_82480_, pos.f_82481_, false)) {
            return false;
        }

        entity.m_20256_(Vec3.f_82478_);
        entity.m_183634_();
        entity.f_19864_ = true;
        return true;
    }
}
