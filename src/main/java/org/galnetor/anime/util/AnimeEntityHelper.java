/*
 * Static helpers for ability code: aiming queries that pick a point or a living entity along the
 * player's eye ray, line-of-sight and facing tests, spawning a DaikokutenCubeEntity with its
 * effect, and capability-backed reads and updates. The aim methods follow one pattern: ray-trace
 * blocks from the eye with ClipContext, then search living entities and pass each through
 * isValidTarget. This holds for getTargetPoint, findTargets and the three find*LookTarget methods.
 * findAssistedLookTarget falls back from findLookTarget to a cone search ranked by the private
 * distanceToLookRay, distanceToTargetLookRay and assistedAimScore helpers. Most distances are
 * compared squared.
 */
package org.galnetor.anime.util;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.data.living.ILegendsLiving;
import com.tihyo.legends.data.living.LegendsLivingEntityProvider;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.entities.living.ShadowEidolonEntity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.projectiles.DaikokutenCubeEntity;

public class AnimeEntityHelper {

    /**
     * A projectile is first swapped for the entity its m_19749_ returns. Only a resolved
     * ShadowEidolonEntity can block the player, through its m_6779_. Any other entity, and a null
     * from m_19749_, yields true.
     */
    public static boolean canAffectBossEncounter(Player player, Entity target) {
        Entity resolved = target instanceof Projectile projectile
                ? projectile.m_19749_()
                : target;
        return !(resolved instanceof ShadowEidolonEntity eidolon) || eidolon.m_6779_(player);
    }

    /**
     * Dividing by the distance turns the dot product into the cosine of the angle to the target,
     * provided the look vector has unit length. The 0.95 threshold allows about 18 degrees off
     * center. If both positions coincide, the division is 0/0, giving NaN, so the result is false.
     */
    public static boolean isLookingAt(LivingEntity entity, LivingEntity target) {
        double dx = target.m_20185_() - entity.m_20185_();
        double dy = target.m_20188_() - entity.m_20188_();
        double dz = target.m_20189_() - entity.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Dot product of the vector to the target and the entity's look vector
        double dotProduct = (dx * entity.m_20154_().f_82479_ + dy * entity.m_20154_().f_82480_ + dz * entity.m_20154_().f_82481_) / distance;

        // Threshold for how "centered" the entity needs to be in its look direction to be considered "looking at" the target
        double threshold = 0.95;

        return dotProduct > threshold;
    }

    /**
     * Check for unobstructed line of sight between two entities
     */
    public static boolean hasLineOfSight(Entity source, Entity target) {
        // A null on either side, or entities in different levels, never count as seeing each
        // other.
        if (source == null || target == null || source.m_9236_() != target.m_9236_()) return false;

        // Living entities are traced from m_146892_. Any other entity is traced from the m_82399_
        // point of its m_20191_ box.
        Vec3 start = source instanceof LivingEntity ?
                ((LivingEntity)source).m_146892_() :
                source.m_20191_().m_82399_();

        Vec3 end = target instanceof LivingEntity ?
                ((LivingEntity)target).m_146892_() :
                target.m_20191_().m_82399_();

        // Only block collision shapes stop the ray and fluids are ignored, so entities in between
        // never block sight. MISS means the ray reached end unobstructed.
        return source.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                source
        )).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Returns whichever comes first along the ray: the hit point on a valid living entity or the
     * block hit. If neither is hit, it returns the point maxDistance along the look.
     */
    public static Vec3 getTargetPoint(Player player, double maxDistance) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 direction = player.m_20154_().m_82541_();
        Vec3 maxTarget = eye.m_82549_(direction.m_82490_(maxDistance));
        BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
                eye,
                maxTarget,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player))
        ;
        // Squared distances
        double blockDistance = blockHit.m_6662_() == HitResult.Type.MISS
                ? Double.MAX_VALUE
                : blockHit.m_82450_().m_82557_(eye);

        // Entities are searched along the full segment, not cut at the block, in the segment's box
        // grown by 1. This is why the distances are compared below.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                player.m_9236_(),
                player,
                eye,
                maxTarget,
                new AABB(eye, maxTarget).m_82400_(1.0D),
                entity -> entity instanceof LivingEntity && isValidTarget(player, (LivingEntity) entity)
        );

        // The entity must be strictly closer, so a tie goes to the block. E.g. block at 10 (100
        // squared) and entity at 6 (36) returns the entity point.
        if (entityHit != null && entityHit.m_82450_().m_82557_(eye) < blockDistance) {
            return entityHit.m_82450_();
        } else if (blockHit.m_6662_() != HitResult.Type.MISS) {
            return blockHit.m_82450_();
        }

        return maxTarget;
    }

    /**
     * Candidates must be within radius of the eye and inside a cone whose normalized dot with the
     * look is at least 0.4, about 66 degrees. They are sorted by squared distance to the look ray,
     * with ties broken by m_20280_ to the player. maxTargets of 0 gives an empty list, and a
     * negative value makes Stream.limit throw IllegalArgumentException.
     */
    public static List<LivingEntity> findTargets(Player player, double radius, int maxTargets) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();

        // The query box is the player's box grown by radius, which is coarser than the eye-based
        // radius test below.
        return player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                target -> {
                    // Besides isValidTarget, m_142582_ must hold for the target, so not every
                    // entity in range qualifies.
                    if (!isValidTarget(player, target) || !player.m_142582_(target)) {
                        return false;
                    }

                    Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(eye);
                    return toTarget.m_82556_() <= radius * radius && toTarget.m_82541_().m_82526_(look) >= 0.4;
                })
                .stream()
                .sorted(Comparator
                        .comparingDouble((LivingEntity target) -> distanceToLookRay(
                                eye,
                                look,
                                target.m_20191_().m_82399_()))
                        .thenComparingDouble(player::m_20280_))
                .limit(maxTargets)
                .toList();
    }

    /**
     * Returns the first valid living entity hit by the look ray before it reaches a block, or null.
     */
    public static LivingEntity findLookTarget(Player player, double maxDistance) {
        // Unlike getTargetPoint, this search ends at the block hit, so entities behind a wall can
        // never be returned.
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 maxTarget = eye.m_82549_(player.m_20154_().m_82541_().m_82490_(maxDistance));
        BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
                eye,
                maxTarget,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        Vec3 effectiveMaxTarget = blockHit.m_6662_() == HitResult.Type.MISS
                ? maxTarget
                : blockHit.m_82450_();

        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                player.m_9236_(),
                player,
                eye,
                effectiveMaxTarget,
                new AABB(eye, effectiveMaxTarget).m_82400_(1.0D),
                entity -> entity instanceof LivingEntity target && isValidTarget(player, target));

        // Returns null when nothing valid is hit or the hit entity is not a LivingEntity.
        return entityHit == null
                ? null
                : entityHit.m_82443_() instanceof LivingEntity target ? target : null;
    }

    /**
     * Crosshair projection against the hitboxes (optionally padded) of loaded living entities.
     * Returns the closest entity whose hitbox the look ray enters before any block, or null.
     */
    public static LivingEntity findPreciseLookTarget(Player player, double maxDistance, double hitboxPadding) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_();
        // A look vector of near-zero length cannot give a direction, and a range of zero or less
        // gives no ray, so both return null early.
        if (look.m_82556_() <= 1.0E-6 || maxDistance <= 0.0) return null;

        Vec3 end = eye.m_82549_(look.m_82541_().m_82490_(maxDistance));
        BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
                eye,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        double maxDistanceSqr = blockHit.m_6662_() == HitResult.Type.MISS
                ? Double.MAX_VALUE
                : eye.m_82557_(blockHit.m_82450_());
        // The search box is built from the player's box and the full-length look vector. It is
        // grown by hitboxPadding or by 1, whichever is larger, so padded hitboxes near the ray are
        // still fetched.
        AABB searchBox = player.m_20191_().m_82369_(look.m_82541_().m_82490_(maxDistance)).m_82400_(Math.max(1.0D, hitboxPadding));

        LivingEntity bestTarget = null;
        double bestHitDistanceSqr = Double.MAX_VALUE;
        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
            if (!isValidTarget(player, target)) continue;

            // Negative padding is clamped to zero, so hitboxes are never shrunk.
            AABB hitbox = target.m_20191_().m_82400_(Math.max(0.0D, hitboxPadding));
            // When m_82390_ holds for the eye, the eye itself is the hit point at distance zero,
            // which beats every other candidate. Otherwise the eye-to-end segment is clipped
            // against the box, and an empty result skips the target.
            Vec3 hitPoint = hitbox.m_82390_(eye) ? eye : hitbox.m_82371_(eye, end).orElse(null);
            if (hitPoint == null) continue;

            double hitDistanceSqr = eye.m_82557_(hitPoint);
            // The 1.0E-4 tolerance keeps an entity whose hit lies exactly at the block's hit
            // distance. The strict < keeps the first entity found on ties.
            if (hitDistanceSqr <= maxDistanceSqr + 1.0E-4 && hitDistanceSqr < bestHitDistanceSqr) {
                bestHitDistanceSqr = hitDistanceSqr;
                bestTarget = target;
            }
        }

        return bestTarget;
    }

    /**
     * Slightly forgiving aim for skills. Exact crosshair hits always win. The assist only kicks in
     * when there is no exact entity hit and a nearby valid target is close enough to the view ray.
     */
    public static LivingEntity findAssistedLookTarget(Player player, double maxDistance, double assistDegrees) {
        LivingEntity exactTarget = findLookTarget(player, maxDistance);
        // An exact hit always returns at once. assistDegrees of zero or less disables the assist,
        // so the exact result, possibly null, is returned.
        if (exactTarget != null || assistDegrees <= 0.0) {
            return exactTarget;
        }

        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        double maxDistanceSqr = maxDistance * maxDistance;
        // Converts the cone angle into extra allowed miss per unit of forward distance: 5 degrees
        // gives about 0.0875.
        double assistSlope = Math.tan(Math.toRadians(assistDegrees));

        return player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(maxDistance),
                target -> {
                    if (!isValidTarget(player, target) || !player.m_142582_(target)) {
                        return false;
                    }

                    Vec3 toCenter = target.m_20191_().m_82399_().m_82546_(eye);
                    double distanceSqr = toCenter.m_82556_();
                    double forward = toCenter.m_82526_(look);
                    // Targets behind the eye or farther than maxDistance, either straight-line or
                    // along the look, are dropped. Blocks are not traced here; visibility rests on
                    // m_142582_.
                    if (distanceSqr > maxDistanceSqr || forward <= 0.0 || forward > maxDistance) {
                        return false;
                    }

                    // Example: m_20205_ of 0.6 gives radius max(0.3, 0.35) = 0.35. At forward 10
                    // with 5 degrees, the allowance is 0.35 + max(0.35, 0.875) = 1.225, so the
                    // squared ray distance must be at most about 1.50.
                    double targetRadius = Math.max(target.m_20205_() * 0.5, 0.35);
                    double allowedMissDistance = targetRadius + Math.max(0.35, forward * assistSlope);
                    return distanceToTargetLookRay(eye, look, target) <= allowedMissDistance * allowedMissDistance;
                })
                .stream()
                .min(Comparator
                        .comparingDouble((LivingEntity target) -> assistedAimScore(eye, look, target, assistSlope))
                        .thenComparingDouble(player::m_20280_))
                .orElse(null);
    }

    public static DaikokutenCubeEntity spawnDaikokutenCube(Player player, Vec3 start, Vec3 targetPoint,
                                                           LivingEntity target, float damage, double speed,
                                                           float pitch, float yaw, float roll, float spinSpeed,
                                                           ResourceLocation spawnEffect) {
        // The cube is positioned at start and given its target and model rotation before m_7967_
        // adds it to the level.
        DaikokutenCubeEntity cube = new DaikokutenCubeEntity(
                player.m_9236_(),
                player,
                targetPoint,
                damage,
                speed
        );
        cube.m_146884_(start);
        cube.setTarget(target);
        cube.setModelRotation(pitch, yaw, roll, spinSpeed);
        player.m_9236_().m_7967_(cube);

        // The effect reaches players within 128 of start. It and the particles below only happen
        // on a ServerLevel; the cube itself is still added on either side.
        AnimeFxHelper.playStaticEffect(player.m_9236_(), spawnEffect, start, 128.0);
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123789_,
                    start.f_82479_, start.f_82480_ + 2.025, start.f_82481_,
                    36, 1.45, 1.45, 1.45, 0.08);
        }
        return cube;
    }

    /**
     * Squared distance from a point to the forward look ray. Points behind the origin
     * are measured to the origin itself.
     */
    private static double distanceToLookRay(Vec3 origin, Vec3 look, Vec3 point) {
        // Projects the point onto the ray and clamps the projection at zero, which is only correct
        // for a unit-length look, as the callers pass after m_82541_. Example: origin (0,0,0),
        // look (1,0,0), point (3,4,0) gives forward 3 and result 16. Point (-2,1,0) clamps forward
        // to 0 and gives 5.
        Vec3 toPoint = point.m_82546_(origin);
        double forward = Math.max(0.0, toPoint.m_82526_(look));
        return point.m_82557_(origin.m_82549_(look.m_82490_(forward)));
    }

    /**
     * Treats a living entity as a body, not just a center point: the smallest squared ray distance
     * of its eye, center and lower-body samples.
     */
    private static double distanceToTargetLookRay(Vec3 origin, Vec3 look, LivingEntity target) {
        AABB box = target.m_20191_();
        double best = distanceToLookRay(origin, look, target.m_20299_(1.0F));
        best = Math.min(best, distanceToLookRay(origin, look, box.m_82399_()));
        // The lower sample lies a quarter of m_20206_ above the box's f_82289_.
        best = Math.min(best, distanceToLookRay(origin, look, new Vec3(
                target.m_20185_(),
                box.f_82289_ + target.m_20206_() * 0.25,
                target.m_20189_())));
        return best;
    }

    /**
     * Divides the ray distance by the same squared allowance the assist filter uses, so each
     * candidate that passed scores at most 1. Wider or nearer-the-ray targets score lower, that
     * is, better.
     */
    private static double assistedAimScore(Vec3 origin, Vec3 look, LivingEntity target, double assistSlope) {
        Vec3 center = target.m_20191_().m_82399_();
        Vec3 toCenter = center.m_82546_(origin);
        double forward = Math.max(0.0, toCenter.m_82526_(look));
        double targetRadius = Math.max(target.m_20205_() * 0.5, 0.35);
        double allowedMiss = targetRadius + Math.max(0.35, forward * assistSlope);
        double distanceSqr = distanceToTargetLookRay(origin, look, target);
        return distanceSqr / Math.max(1.0e-6, allowedMiss * allowedMiss);
    }

    /**
     * Rejects the player itself, targets failing m_6084_ or passing m_5833_, those for which the
     * player's m_7307_ holds, ArmorStands passing m_31677_, and tamable animals whose m_269323_ is
     * this player.
     */
    private static boolean isValidTarget(Player player, LivingEntity target) {
        if (target == player || !target.m_6084_() || target.m_5833_() || player.m_7307_(target)) {
            return false;
        }
        if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
            return false;
        }
        return !(target instanceof TamableAnimal tamable && tamable.m_269323_() == player);
    }

    public static boolean isDepletingKi(Player player) {
        // Any active ability other than Super Saiyan charge and Ki sense counts as depleting Ki
        if (!LegendsAbilities.getActiveAssignableAbilities(player).isEmpty())
            for (LegendsAssignableAbility ability : LegendsAbilities.getActiveAssignableAbilities(player).values()) {
                // An ability must both be in the active map and report isActive for this player to
                // count.
                if (ability.isActive(player))
                    if (ability != AnimeAbilities.SUPER_SAIYAN_CHARGE.get() && ability != AnimeAbilities.KI_SENSE.get())
                        return true;
            }

        return false;
    }

    public static boolean isGroundBlock(BlockPos blockBelow, Level level) {
        BlockState blockState = level.m_8055_(blockBelow);
        // True if the block state passes m_60815_, the fluid state at the same position passes
        // m_76170_, or isLeaves matches.
        return blockState.m_60815_() || level.m_6425_(blockBelow).m_76170_() || isLeaves(blockState);
    }

    private static boolean isLeaves(BlockState blockState) {
        // True only for the eight listed Blocks constants.
        return blockState.m_60713_(Blocks.f_50050_) || blockState.m_60713_(Blocks.f_50051_) ||
                blockState.m_60713_(Blocks.f_50052_) || blockState.m_60713_(Blocks.f_50053_) ||
                blockState.m_60713_(Blocks.f_50054_) || blockState.m_60713_(Blocks.f_50055_) ||
                blockState.m_60713_(Blocks.f_152470_) || blockState.m_60713_(Blocks.f_152471_);
    }

    public static int getKarmaMeter(LivingEntity livingEntity) {
        // Entities without the anime capability report 0.
        return livingEntity.getCapability(AnimeCapabilityHandler.ANIME_DATA)
                .map(data -> ((IAnime) data).getKarmaPercent())
                .orElse(0);
    }

    /**
     * Every entity with the living capability gets the time-distortion state with 40 and the given
     * type. Only players, and only for type above 1, also get the smooth camera, so types 0 and 1
     * leave the camera alone.
     */
    public static void addSemiTimeDistortion(LivingEntity entity, int type) {
        entity.getCapability(LegendsLivingEntityProvider.CAPABILITY)
                .ifPresent(data -> ((ILegendsLiving) data).setTimeDistortionState(40, type, true));

        if (entity instanceof Player player && type > 1)
            player.getCapability(LegendsPlayerProvider.CAPABILITY)
                    .ifPresent(data -> ((ILegendsPlayer) data).setSmoothCamera(40, true));
    }
}
