/*
 * Implements a teleport ability that runs its work on the server: when sneaking it first tries to
 * land just behind a living entity near the centre of the player's view, and otherwise, or if that
 * fails, it blinks forward along the look ray to a collision-free point. onActivate picks the
 * mode, and both modes funnel through trySafeTeleport, which checks spots with isSafeSpot.
 * findStandableNear and isStandable search nearby floors when a wall is hit too close. Only after
 * a teleport succeeds does onActivate play effects at both ends, register the active ability with
 * a cooldown and start the animation; on failure it sends a message and nothing else changes.
 */
package org.galnetor.anime.abilities.clazz;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimeSounds;

public class InstantTransmissionAbility extends LegendsAssignableAbility implements IRestictiveAbility {

    /**
     * Active ticks; also the base that both cooldowns add to, so a blink costs 20 + 100 = 120
     * ticks of cooldown and a lock-on 20 + 140 = 160.
     */
    private int duration = 20;
    private int blinkExtraCooldown = 100;  // ticks (5 seconds)
    private int lockonExtraCooldown = 140;

    // Blink distance (random safe spot within [min,max])
    private double blinkMin = 15.0;
    /**
     * The forward distance is drawn at random from [blinkMin, blinkMax] and then cut short by any
     * wall on the look ray.
     */
    private double blinkMax = 50.0;

    // Lock-on config
    private double lockonRange = 75.0;   // detection radius for target in front
    /**
     * Converted to a cosine before the search: cos(12°) is about 0.978, so a target's direction
     * must have at least that dot product with the look vector.
     */
    private double lockonConeDeg = 12.0;   // only accept targets roughly ahead
    /**
     * Cast to int when applied, so it gives an 8-tick effect.
     */
    private float lockonIframeTicks = 8f;  // brief protection after teleport

    private ResourceLocation instantTransmissionFx = ResourceLocation.fromNamespaceAndPath("anime", "instant_transmission");
    /**
     * Passed with the effect id to AnimeFxHelper at both the departure and arrival points.
     */
    private double instantTransmissionFxRange = 128.0D;

    public InstantTransmissionAbility(String name, MobEffectCategory category, AbilityCategory type,
                                      AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        // Each line is a literal text component with the colour code joined into the string. The
        // cooldown line shows the raw extra blink ticks rather than a converted time.
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE +
                this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE +
                this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE +
                this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE +
                BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE +
                this.blinkExtraCooldown));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Your body instantly teleports to a " +
                "clear location in front of you, or behind a target in your crosshair if you " +
                "are sneaking."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Pre-cast checks
        if (EntityHelper.isMovementImpaired(player)) {
            // The warning is only sent when this level check holds. The return below runs either
            // way, so an impaired player never teleports.
            if (player.m_9236_().m_5776_()) {
                player.m_5661_(Component.m_237113_("Cannot use while immobilized!")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        // Everything after this runs only for a ServerPlayer; for any other Player the call does
        // nothing past the impairment check.
        if (player instanceof ServerPlayer sp) {
            // Captured before any teleport moves the player, because playTeleportFx needs the old
            // centre for the departure effect.
            Vec3 departurePosition = sp.m_20191_().m_82399_();
            boolean sneaking = sp.m_6144_();
            boolean didTeleport = false;
            int finalCooldown = 0;

            if (sneaking) {
                // Try lock-on first
                LivingEntity target = findLockOnTarget(sp, lockonRange,
                        (float) Math.cos(Math.toRadians(lockonConeDeg)));
                if (target != null) {
                    didTeleport = instantLockOnBehind(sp, target);
                    // Runs even when no spot behind the target fit, so a failed lock-on still
                    // turns the player toward the target before falling back to the blink.
                    face(player, target.m_20182_()); // face the target immediately
                    if (didTeleport) {
                        finalCooldown = duration + lockonExtraCooldown;  // lock-on cooldown
                    }
                }

                // If lock-on failed (no target / no safe behind spot), do free-aim blink
                if (!didTeleport) {
                    // The fallback uses the blink cooldown, not the lock-on one, because
                    // finalCooldown is only set in the branch that actually moved the player.
                    didTeleport = instantBlinkForward(sp, blinkMin, blinkMax);
                    if (didTeleport) {
                        finalCooldown = duration + blinkExtraCooldown;  // free-aim blink cooldown
                    }
                }
            } else {
                // Normal (not sneaking): do free-aim blink
                didTeleport = instantBlinkForward(sp, blinkMin, blinkMax);
                if (didTeleport) {
                    finalCooldown = duration + blinkExtraCooldown;
                }
            }

            if (!didTeleport) {
                // Returning here skips setAbility, so a failed cast starts no cooldown and no
                // active state.
                sp.m_5661_(Component.m_237113_("Instant Transmission failed: no clear destination."), true);
                return;
            }

            // Success: VFX/SFX, then start the ability
            playTeleportFx(sp, departurePosition);

            // Registered after the teleport and effects, with the mode-dependent cooldown chosen
            // above.
            LegendsAbilities.setAbility(
                    player,
                    this,
                    duration,
                    this.getDefaultCost(),
                    this.getDamage(player),
                    finalCooldown, // lock-on uses a longer cooldown
                    (float) this.getRange(player));

            AnimationHelper.playAnimation(player, AnimeAnimations.INSTANT_TRANSMISSION);
        }
    }

    // Restrictive while the ability is active
    @Override
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        // Ties the restrictive state to the ability's active window, which lasts for duration
        // ticks after setAbility.
        return this.isActive(livingEntity);
    }

    // Free-aim blink; returns whether a teleport happened
    private static boolean instantBlinkForward(ServerPlayer player, double min, double max) {
        // Casts a block-collider ray from the eye out to max. The hit distance minus a margin
        // becomes the usable limit; for a radius of 0.3 the margin is 0.55, so a wall hit at 20
        // gives a limit of 19.45.
        ServerLevel level = player.m_284548_();
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(max));

        double playerRadius = player.m_20205_() * 0.5;
        double margin = playerRadius + 0.25;

        BlockHitResult hit = level.m_45547_(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

        double limit = max;
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // Clamped at zero so a wall closer than the margin yields 0 instead of a negative
            // distance.
            limit = Math.max(0.0, hit.m_82450_().m_82554_(eye) - margin);
        }

        // Blocked closer than the minimum distance: look for a spot near the impact
        if (hit.m_6662_() == HitResult.Type.BLOCK && limit < min) {
            // Only reached when the wall is nearer than min, for example a hit at 10 with min 15.
            // The face hit decides whether to stand on the block or back away from it.
            Direction face = hit.m_82434_();
            if (face == Direction.UP) {
                // Try standing on top of the hit block
                BlockPos top = hit.m_82425_().m_7494_();
                BlockPos stand = findStandableNear(level, player, top.m_123341_() + 0.5,
                        top.m_123342_(), top.m_123343_() + 0.5, 6, 6);
                if (stand != null) {
                    if (trySafeTeleport(player, stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5)) {
                        // Every success path ends with this same call and a 20-tick effect, so all
                        // blink outcomes leave the player in the same state.
                        player.m_183634_();
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false, false));
                        return true;
                    }
                }
            } else {
                // Side/ceiling hit: step back along the hit normal from the impact point
                Vec3 normal = new Vec3(face.m_122429_(), face.m_122430_(), face.m_122431_());
                double back = playerRadius + 0.35;
                // Moves off the wall along the face normal by radius + 0.35, so the column
                // searched starts outside the block that was hit.
                Vec3 before = hit.m_82450_().m_82549_(normal.m_82490_(back));
                // Derive a feet-level Y from the camera eye at 'before'
                double bx = before.f_82479_;
                // The point is at eye height, so subtracting the eye offset gives a feet-level
                // guess before searching 6 blocks down and 6 up.
                double byFeetGuess = before.f_82480_ - player.m_20192_();
                double bz = before.f_82481_;

                BlockPos stand = findStandableNear(level, player, bx, byFeetGuess, bz, 6, 6);
                if (stand != null) {
                    if (trySafeTeleport(player, stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5)) {
                        player.m_183634_();
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false, false));
                        return true;
                    }
                }
            }

            // Still no luck: do a few small step-backs and try to fit
            for (int i = 1; i <= 8; i++) {
                // Walks back from limit in 0.25 steps, at most 8 times. With limit 1.0 it tries
                // 0.75 and 0.5, then stops because 0.25 is the floor.
                double nd = Math.max(0.25, limit - i * 0.25);
                if (nd <= 0.25) break;
                Vec3 te = eye.m_82549_(look.m_82490_(nd));
                double nx = te.f_82479_;
                // Feet height is clamped between the level's minimum Y and the top of its build
                // height, so the target stays inside the world's vertical range.
                double ny = Mth.m_14008_(te.f_82480_ - player.m_20192_(),
                        level.m_141937_(), (double)(level.m_141937_() + level.m_143344_() - 1));
                double nz = te.f_82481_;
                if (trySafeTeleport(player, nx, ny, nz)) {
                    player.m_183634_();
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false, false));
                    return true;
                }
            }
            return false;
        }

        // Blocked too-close overall range
        if (limit <= 0.05) return false;

        // Random point in [min, min(limit,max)]
        double desired = (limit >= min) ? (min + player.m_217043_().m_188500_() * (Math.min(limit, max) - min)) : limit;

        Vec3 targetEye = eye.m_82549_(look.m_82490_(desired));
        double tx = targetEye.f_82479_;
        double ty = Mth.m_14008_(targetEye.f_82480_ - player.m_20192_(),
                level.m_141937_(), (double)(level.m_141937_() + level.m_143344_() - 1));
        double tz = targetEye.f_82481_;

        if (!trySafeTeleport(player, tx, ty, tz)) {
            for (int i = 1; i <= 8; i++) {
                // If the chosen point is blocked, pulls back by 0.5 per try, so a desired distance
                // of 20 tries 19.5 down to 16 and stops early once a distance would be 0.2 or
                // less.
                double nd = desired - i * 0.5;
                if (nd <= 0.2) break;
                Vec3 te = eye.m_82549_(look.m_82490_(nd));
                double nx = te.f_82479_;
                double ny = Mth.m_14008_(te.f_82480_ - player.m_20192_(),
                        level.m_141937_(), (double)(level.m_141937_() + level.m_143344_() - 1));
                double nz = te.f_82481_;
                if (trySafeTeleport(player, nx, ny, nz)) {
                    player.m_183634_();
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false, false));
                    return true;
                }
            }
            return false;
        }

        player.m_183634_();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false, false));
        return true;
    }

    private static void face(Player p, Vec3 at) {
        // Horizontal turn only: yaw = atan2(-dx, dz) in degrees. A target straight along +Z gives
        // 0, and one along +X gives -90; pitch is left as is.
        Vec3 dir = at.m_82546_(p.m_20182_());
        float yaw = (float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
        p.m_146922_(yaw);
        // The same yaw is written to all three rotation setters so the player's rotations agree.
        p.m_5616_(yaw);
        p.m_5618_(yaw);
    }


    // ---------- Lock-on helpers ----------

    private static LivingEntity findLockOnTarget(Player p, double range, float coneCos) {
        Level lvl = p.m_9236_();
        Vec3 eye = p.m_146892_();
        Vec3 fwd = p.m_20154_().m_82541_();
        // The search box is the player's box stretched 75 blocks along the look direction and
        // grown by 1.5. Entities inside it are filtered again by true eye-to-eye distance and
        // angle.
        AABB box = p.m_20191_().m_82369_(fwd.m_82490_(range)).m_82400_(1.5);

        LivingEntity best = null;
        // Starting at the cone cosine means only entities inside the cone can win. Because the
        // test is strictly less-than, a later entity with an equal dot replaces an earlier one.
        double bestDot = coneCos;

        // The filter drops the caster itself, entities failing the first predicate check, and
        // entities the player's check on each candidate excludes.
        for (LivingEntity e : lvl.m_6443_(LivingEntity.class, box, t -> t.m_6084_() && t != p && !p.m_7307_(t))) {
            Vec3 toEye = e.m_146892_().m_82546_(eye);
            double dist = toEye.m_82553_();
            if (dist <= 1e-6 || dist > range) continue;
            Vec3 dir = toEye.m_82541_();
            double dot = dir.m_82526_(fwd);
            if (dot < bestDot) continue;

            // Quick LOS to the entity (prefer visible targets)
            BlockHitResult occlude = lvl.m_45547_(new ClipContext(
                    eye, e.m_146892_(),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
            // Any block between the two eyes disqualifies the entity, even if it is better centred
            // than the current best.
            if (occlude.m_6662_() == HitResult.Type.BLOCK) continue;

            best = e;
            bestDot = dot;
        }
        return best;
    }

    private boolean instantLockOnBehind(ServerPlayer player, LivingEntity target) {
        player.m_284548_();

        // Point behind the target
        Vec3 backDir = target.m_20154_().m_82541_();
        // The target's look vector is subtracted, so base sits 1.75 blocks opposite the way the
        // target faces and 0.1 up.
        Vec3 base = target.m_20182_().m_82546_(backDir.m_82490_(1.75)).m_82520_(0, 0.1, 0);

        // Fan out candidates around 'base' (forward/back, left/right, diagonals)
        Vec3 right = new Vec3(-backDir.f_82481_, 0, backDir.f_82479_).m_82541_(); // perpendicular in XZ
        // Pairs of {sideways, along-facing} offsets. The exact spot is tried first, then 0.6 steps
        // on each axis, then 0.4 diagonals. Each candidate also gets trySafeTeleport's own sweep.
        double[][] offsets = {
                {0.0, 0.0}, {0.6, 0.0}, {-0.6, 0.0}, {0.0, 0.6}, {0.0, -0.6},
                {0.4, 0.4}, {-0.4, 0.4}, {0.4, -0.4}, {-0.4, -0.4}
        };
        for (double[] off : offsets) {
            Vec3 candidate = base.m_82549_(right.m_82490_(off[0])).m_82549_(backDir.m_82490_(off[1]));
            if (trySafeTeleport(player, candidate.f_82479_, candidate.f_82480_, candidate.f_82481_)) {
                // Face the target and give slim i-frames
                Vec3 delta = target.m_20182_().m_82546_(player.m_20182_());
                float yaw = (float) Mth.m_14175_(Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_)));
                player.m_146922_(yaw);
                player.m_5616_(yaw);
                player.m_5618_(yaw);
                // Re-sends the player's current position with the new yaw so the turn toward the
                // target takes effect right away.
                player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), yaw, player.m_146909_());

                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19606_, (int) lockonIframeTicks, 255, false, false, false));
                player.m_183634_();
                return true;
            }
        }
        return false;
    }


    // ---------- Safety helpers ----------

    private static boolean trySafeTeleport(ServerPlayer player, double x, double y, double z) {
        ServerLevel level = player.m_284548_();
        // First try exact
        if (isSafeSpot(level, player, x, y, z)) {
            teleportExact(player, x, y, z);
            return true;
        }
        // Radius sweep (covers small slopes and step edges)
        double[] rads = { 0.0, 0.5, 1.0, 1.5 };
        for (double r : rads) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    double nx = x + dx * r;
                    double nz = z + dz * r;
                    if (isSafeSpot(level, player, nx, y, nz)) {
                        teleportExact(player, nx, y, nz);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void teleportExact(ServerPlayer player, double x, double y, double z) {
        float yaw = player.m_146908_();
        float pitch = player.m_146909_();
        // Keeps the current yaw and pitch, so a blink never turns the player; the lock-on path
        // sets its facing afterwards.
        player.f_8906_.m_9774_(x, y, z, yaw, pitch);
        player.f_19789_ = 0f; // avoid fall damage
    }

    private static boolean isSafeSpot(ServerLevel level, Player p, double x, double y, double z) {
        // Shifts the player's current box to the candidate position and shrinks it by 0.0001, so a
        // box only touching a floor or wall still counts as free.
        AABB moved = p.m_20191_().m_82386_(x - p.m_20185_(), y - p.m_20186_(), z - p.m_20189_())
                .m_82406_(0.0001);
        if (!level.m_45756_(p, moved)) return false;

        // The box test is followed by a check that the feet and head block cells have empty
        // collision shapes.
        BlockPos feet = BlockPos.m_274561_(x, y, z);
        BlockPos head = feet.m_7494_();
        if (!level.m_8055_(feet).m_60812_(level, feet).m_83281_()) return false; // feet must be empty/non-colliding
        if (!level.m_8055_(head).m_60812_(level, head).m_83281_()) return false; // head too

        return true;
    }

    private static BlockPos findStandableNear(Level level, Player p, double x, double yGuess, double z,
                                              int downSearch, int upSearch) {
        int xi = Mth.m_14107_(x);
        int yi = Mth.m_14107_(yGuess);
        int zi = Mth.m_14107_(z);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(xi, yi, zi);

        // Search downward first (to catch slopes/steps)
        for (int dy = 0; dy <= downSearch; dy++) {
            pos.m_122178_(xi, yi - dy, zi);
            if (isStandable(level, p, pos)) return pos.m_7949_();
        }
        // Then search upward (in case we're buried inside a low slope)
        for (int dy = 1; dy <= upSearch; dy++) {
            pos.m_122178_(xi, yi + dy, zi);
            if (isStandable(level, p, pos)) return pos.m_7949_();
        }
        // Null after 7 downward and 6 upward misses; callers then move on to their next fallback.
        return null;
    }

    private static boolean isStandable(Level level, Player p, BlockPos feet) {
        BlockPos below = feet.m_7495_();
        // Needs a block below with a sturdy top face, so the spot found is one the player can
        // stand on and not a mid-air gap.
        if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) return false; // need solid top
        if (!level.m_8055_(feet).m_60812_(level, feet).m_83281_()) return false;
        BlockPos head = feet.m_7494_();
        if (!level.m_8055_(head).m_60812_(level, head).m_83281_()) return false;

        // No fluid at feet or head
        if (!level.m_6425_(feet).m_76178_() || !level.m_6425_(head).m_76178_()) return false;

        double fx = feet.m_123341_() + 0.5;
        double fy = feet.m_123342_();
        double fz = feet.m_123343_() + 0.5;

        // On a server level the full safe-spot test applies, with its feet and head cell checks.
        // Otherwise only the box collision test is done.
        if (level instanceof ServerLevel sl) return isSafeSpot(sl, p, fx, fy, fz);

        return level.m_45756_(p,
                p.m_20191_().m_82386_(fx - p.m_20185_(), fy - p.m_20186_(), fz - p.m_20189_())
                        .m_82406_(0.0001));
    }

    // ---------- VFX/SFX ----------
    private void playTeleportFx(ServerPlayer player, Vec3 departurePosition) {
        ServerLevel level = player.m_284548_();
        // Read after the teleport, so it is the arrival centre that pairs with the saved departure
        // point.
        Vec3 arrivalPosition = player.m_20191_().m_82399_();
        AnimeFxHelper.playStaticEffect(level,
                instantTransmissionFx, departurePosition, instantTransmissionFxRange);
        AnimeFxHelper.playStaticEffect(level,
                instantTransmissionFx, arrivalPosition, instantTransmissionFxRange);
        // A single sound at the arrival block with a null player argument, at volume and pitch 1.
        level.m_5594_(null, player.m_20183_(), AnimeSounds.INSTANT_TRANSMISSION,
                SoundSource.PLAYERS, 1.0F, 1.0F);    }
}
