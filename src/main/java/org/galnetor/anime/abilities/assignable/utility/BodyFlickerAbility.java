/*
 * Plans and runs a short burst movement for players and mobs: activation ray-traces the chosen
 * direction, samples the route for the furthest spot the entity can stand on, and writes the
 * resulting plan into the entity's persistent NBT. On each server tick, update reads those tags to
 * run a startup delay, then moves the entity one interpolated step per tick toward the stored
 * destination, then holds a brief evasion window in which onHurt cancels physical, projectile and
 * area damage for players. The NBT tags are the only state shared between activation and ticking,
 * so storePlan must run before the first update, and clearFlickerState ends a flicker.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

/**
 * A restrictive ability: getRestrictiveState reports true for as long as any flicker tag remains
 * on the entity.
 */
public class BodyFlickerAbility extends LegendsAssignableAbility implements IRestictiveAbility, ISharinganCopyable {
    /**
     * Ticks of delay before the first travel step; update counts this down and calls beginFlicker
     * when it goes from 1 to 0.
     */
    private int startupTicks = 1;
    /**
     * Length of the evasion window that finishFlicker opens after the last travel step.
     */
    private int postFlickerTicks = 2;
    /**
     * Bounds for computeTravelTicks, so every flicker takes between 2 and 5 travel steps whatever
     * its length.
     */
    private int minTravelTicks = 2;
    private int maxTravelTicks = 5;
    /**
     * Fixed part of the recovery cooldown; computeRecoveryCooldown adds travel and elevation terms
     * on top of it.
     */
    private int baseRecoveryCooldown = 10;
    /**
     * Maximum ray length in blocks for each direction; resolvePlan picks one of these by the held
     * keys.
     */
    private double forwardRange = 26.0D;
    private double sideRange = 16.0D;
    private double backRange = 14.0D;
    private double upRange = 10.0D;
    /**
     * Routes shorter than this, whether by ray limit or by final distance, produce no plan.
     */
    private double minTravelDistance = 1.75D;
    /**
     * Approximate spacing of route samples; planFlicker rounds the sample count up, so real
     * spacing is at most this.
     */
    private double pathStep = 1.1D;

    /**
     * Ground search tables passed to TeleportHelper: nine offsets ordered by size with alternating
     * sign, four growing radii starting at zero, and eight angles a quarter pi apart covering a
     * full circle.
     */
    private static final double[] GROUND_OFFSETS = new double[]{0.0D, 0.5D, -0.5D, 1.0D, -1.0D, 1.5D, -1.5D, 2.0D, -2.0D};
    private static final double[] GROUND_RADII = new double[]{0.0D, 0.45D, 0.85D, 1.2D};
    private static final double[] GROUND_ANGLES = new double[]{0.0D, Math.PI / 4.0D, Math.PI / 2.0D, 3.0D * Math.PI / 4.0D, Math.PI, 5.0D * Math.PI / 4.0D, 3.0D * Math.PI / 2.0D,
            7.0D * Math.PI / 4.0D};

    private static final String TAG_START_X = "anime_body_flicker_start_x";
    private static final String TAG_START_Y = "anime_body_flicker_start_y";
    private static final String TAG_START_Z = "anime_body_flicker_start_z";
    private static final String TAG_END_X = "anime_body_flicker_end_x";
    private static final String TAG_END_Y = "anime_body_flicker_end_y";
    private static final String TAG_END_Z = "anime_body_flicker_end_z";
    private static final String TAG_STARTUP = "anime_body_flicker_startup";
    private static final String TAG_TRAVEL = "anime_body_flicker_travel";
    private static final String TAG_TRAVEL_TOTAL = "anime_body_flicker_travel_total";
    private static final String TAG_EVADE = "anime_body_flicker_evade";
    private static final String TAG_ARRIVAL_BOOST = "anime_body_flicker_arrival_boost";

    public BodyFlickerAbility(String name, MobEffectCategory color, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, color, categoryType, type, cost);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        // Each line is built as a literal component with inline colour codes.
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        // Shows the longest possible active window: 1 startup + 5 max travel + 2 evade = 8 ticks,
        // converted to time text.
        list.add(
                Component.m_237113_(ChatFormatting.GRAY + "Burst Window: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.startupTicks + this.maxTravelTicks + this.postFlickerTicks)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + "Varies with distance and elevation"));
        // Only the forward range is shown because it is the largest of the four direction ranges.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Max Range: " + ChatFormatting.BLUE + this.forwardRange));
        list.add(Component.m_237113_(" "));
        list.add(
                Component.m_237113_(
                        ChatFormatting.GRAY + "Chakra-propelled burst movement that carries you through the route in a blur instead of instantly teleporting."));
        list.add(Component.m_237113_(
                ChatFormatting.GRAY + "Longer and steeper flickers recover slower. Use A/D/S for side and rear flickers; Jump adds a rising flicker."));
        return list;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.hasFlickerState(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Checks run in order: Chakra Burn blocks first, then impaired mobility, and only a
        // server-side player goes on to plan a route.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }

        } else if (EntityHelper.isMobilityImpaired(player)) {
            if (player.m_9236_().m_5776_()) {
                player.m_5661_(Component.m_237113_("You cannot use while immobilized!").m_130940_(ChatFormatting.RED), true);
            }

        } else if (player instanceof ServerPlayer serverPlayer) {
            FlickerPlan plan = this.resolvePlan(serverPlayer, keys);
            if (plan == null) {
                serverPlayer.m_213846_(Component.m_237113_("No clear route to flicker through.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            } else {
                // Clearing first keeps tags left by an interrupted flicker from mixing with the
                // new plan.
                this.clearFlickerState(serverPlayer);
                this.storePlan(serverPlayer, plan);
                // The active time covers the whole flicker, e.g. 1 + 4 + 2 = 7 ticks for a
                // four-step route.
                int activeDuration = this.startupTicks + plan.travelTicks + this.postFlickerTicks;
                // The cooldown passed here includes the active duration, so recovery only starts
                // counting after the flicker would end; with the recovery example below (47) the
                // total is 7 + 47 = 54.
                LegendsAbilities.setAbility(player, this, activeDuration, this.getDefaultCost(), 0.0F, activeDuration + this.computeRecoveryCooldown(plan), (float) plan.distance);
                AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
                serverPlayer.m_284548_().m_5594_(null, serverPlayer.m_20183_(), AnimeSounds.HAND_SIGN, SoundSource.PLAYERS, 0.55F, 1.2F);

            }
        }
    }

    @Override
    public boolean onActivateEntity(LivingEntity livingEntity) {
        // Mob activation runs only on the server level and refuses when the entity's mobility is
        // impaired; any refusal returns false.
        if (!livingEntity.m_9236_().f_46443_ && !EntityHelper.isMobilityImpaired(livingEntity)) {
            // Mobs flicker toward their current target, otherwise along their look direction
            LivingEntity target = livingEntity instanceof Mob mob ? mob.m_5448_() : null;
            // Aims from eye to eye, so a target above or below tilts the route and can enable air
            // landing.
            Vec3 direction = target != null ? target.m_146892_().m_82546_(livingEntity.m_146892_()) : livingEntity.m_20154_();
            // Mobs use forward range and forward momentum boost; landing in the air is allowed
            // once the normalized direction rises steeper than 0.35.
            FlickerPlan plan = this.planFlicker(livingEntity, direction, this.forwardRange, direction.m_82541_().f_82480_ > 0.35D, 0.38D);
            if (plan == null) {
                return false;
            } else {
                this.clearFlickerState(livingEntity);
                this.storePlan(livingEntity, plan);
                int activeDuration = this.startupTicks + plan.travelTicks + this.postFlickerTicks;
                LegendsAbilities.setAbility(livingEntity, this, activeDuration, this.getDefaultCost(), 0.0F, activeDuration + this.computeRecoveryCooldown(plan), (float) plan.distance);
                LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 0.55F, 1.2F);
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity player = event.getEntity();
        // All flicker logic is server-side; the client only sees the resulting teleports and
        // particles.
        if (!player.m_9236_().f_46443_) {
            if (!this.isActive(player)) {
                // When the ability stops being active mid-flicker, leftover tags are removed so
                // getRestrictiveState and isEvasive stop reporting.
                if (this.hasFlickerState(player)) {
                    this.clearFlickerState(player);
                }

            } else {
                // Phases run in order: startup delay, travel steps, then a short evasion window
                CompoundTag data = player.getPersistentData();
                int startup = data.m_128451_("anime_body_flicker_startup");
                if (startup > 0) {
                    data.m_128405_("anime_body_flicker_startup", startup - 1);
                    // beginFlicker also performs the first travel step, so the first move happens
                    // on the same tick the startup ends.
                    if (startup == 1) {
                        this.beginFlicker(player);
                    }

                } else {
                    int travel = data.m_128451_("anime_body_flicker_travel");
                    // Example with four travel steps: startup tick takes step one, the next three
                    // ticks take steps two to four, and the last step sets evade to 2.
                    if (travel > 0) {
                        this.advanceFlicker(player);
                    } else {
                        int evade = data.m_128451_("anime_body_flicker_evade");
                        if (evade > 0) {
                            // Evade counts 2 then 1; on reaching 1 the whole state is cleared
                            // rather than decremented to 0.
                            if (evade == 1) {
                                this.clearFlickerState(player);
                            } else {
                                data.m_128405_("anime_body_flicker_evade", evade - 1);
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);
        // Only players get this protection, and only while travel steps remain or the evade window
        // is open.
        if (event.getEntity() instanceof Player player && this.isActive(player) && this.isEvasive(player)) {
            DamageSource source = event.getSource();
            // Damage tagged to bypass reduction always goes through, even mid-flicker.
            if (source.m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
                return;
            }

            // Only physical, projectile and area damage is dodged while flickering
            if (!LegendsDamageSource.isPhysical(source) && !LegendsDamageSource.isProjectile(source) && !source.m_269533_(LegendsDamageTags.AOE)) {
                return;
            }

            event.setCanceled(true);
        }
    }

    private FlickerPlan resolvePlan(ServerPlayer player, Map<Integer, Boolean> keys) {
        // Held movement keys select the flicker direction
        boolean left = keys.getOrDefault(19, false);
        boolean right = keys.getOrDefault(20, false);
        boolean back = keys.getOrDefault(18, false);
        boolean up = keys.getOrDefault(21, false);
        Vec3 forward = TeleportHelper.getFlatLookDirection(player);
        // Forward turned a quarter turn in the horizontal plane; its negation gives the opposite
        // side.
        Vec3 rightVector = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        // Priority is rise, then left, then right, then back; a forward flicker only happens when
        // none of these are held.
        if (up) {
            // Mostly upward with a slight forward lean; for forward (0, 0, 1) this normalizes (0,
            // 1, 0.35) to about (0, 0.944, 0.330).
            Vec3 rising = new Vec3(forward.f_82479_ * 0.35D, 1.0D, forward.f_82481_ * 0.35D).m_82541_();
            // Rising flickers always allow air landing and carry the smallest forward boost after
            // the back flicker.
            return this.planFlicker(player, rising, this.upRange, true, 0.16D);
        } else if (left) {
            return this.planFlicker(player, rightVector.m_82490_(-1.0D), this.sideRange, false, 0.22D);
        } else if (right) {
            return this.planFlicker(player, rightVector, this.sideRange, false, 0.22D);
        } else if (back) {
            return this.planFlicker(player, forward.m_82490_(-1.0D), this.backRange, false, 0.1D);
        } else {
            Vec3 look = player.m_20154_();
            // Looking down while standing flattens the pitch, e.g. y = -0.6 becomes -0.21, so the
            // ray runs along the ground instead of straight into it.
            if (player.m_20096_() && look.f_82480_ < -0.25D) {
                look = new Vec3(look.f_82479_, look.f_82480_ * 0.35D, look.f_82481_);
            }

            return this.planFlicker(player, look, this.forwardRange, look.f_82480_ > 0.35D, 0.38D);
        }
    }

    /**
     * Returns null when there is no server level, the clear ray is shorter than the minimum, no
     * sample has a usable spot, or the final spot is too close.
     */
    private FlickerPlan planFlicker(LivingEntity player, Vec3 direction, double maxDistance, boolean allowAirLanding, double arrivalBoost) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return null;
        } else {
            // A near-zero direction falls back to the flat look direction; otherwise it is
            // normalized so maxDistance is in blocks.
            Vec3 dir = direction.m_82556_() < 9.999999999999999E-7D ? TeleportHelper.getFlatLookDirection(player) : direction.m_82541_();
            Vec3 eye = player.m_146892_();
            Vec3 end = eye.m_82549_(dir.m_82490_(maxDistance));
            // Half the entity width plus 0.2 keeps the path off the hit wall; for width 0.6 the
            // margin is 0.5.
            double margin = player.m_20205_() * 0.5D + 0.2D;
            BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // With a block hit 10 blocks away and a 0.5 margin the usable limit is 9.5; with no
            // hit the full range is used.
            double limit = hit.m_6662_() == HitResult.Type.BLOCK ? Math.max(0.0D, hit.m_82450_().m_82554_(eye) - margin) : maxDistance;
            if (limit < this.minTravelDistance) {
                return null;
            } else {
                Vec3 start = player.m_20182_();
                Vec3 lastSafe = null;
                // At least two samples; for limit 9.5 this gives ceil(9.5 / 1.1) = 9 samples at
                // 9.5 * i / 9 blocks.
                int samples = Math.max(2, Mth.m_14165_(limit / this.pathStep));

                // Walk along the route and keep the furthest reachable safe spot
                for (int i = 1; i <= samples; ++i) {
                    double sampleDistance = limit * (double) i / (double) samples;
                    Vec3 sampleEye = eye.m_82549_(dir.m_82490_(sampleDistance));
                    // Samples are taken along the eye ray, then shifted down by eye height so the
                    // spot search works with feet positions.
                    Vec3 sampleFeet = sampleEye.m_82520_(0.0D, -player.m_20192_(), 0.0D);
                    Optional<Vec3> safe = this.findTravelSpot(level, player, sampleFeet, allowAirLanding || dir.f_82480_ > 0.35D);
                    if (safe.isPresent()) {
                        lastSafe = safe.get();
                    } else if (lastSafe != null && sampleDistance > this.minTravelDistance) {
                        break;
                    }
                }

                if (lastSafe == null) {
                    return null;
                } else {
                    // Distance is measured from the feet start to the chosen spot, so it can
                    // differ from the ray length after ground snapping.
                    double distance = start.m_82554_(lastSafe);
                    return distance < this.minTravelDistance ? null : new FlickerPlan(start, lastSafe, distance, this.computeTravelTicks(distance), arrivalBoost);
                }
            }
        }
    }

    private Optional<Vec3> findTravelSpot(ServerLevel level, LivingEntity player, Vec3 desired, boolean allowAirLanding) {
        // A grounded spot near the sample is preferred; the remaining searches only run when
        // landing in the air is allowed.
        Optional<Vec3> grounded = TeleportHelper.findNearbyGroundedTeleportSpot(level, player, desired, GROUND_OFFSETS, GROUND_RADII, GROUND_ANGLES, true);
        if (grounded.isPresent()) {
            return grounded;
        } else if (allowAirLanding) {
            Optional<Vec3> safe = TeleportHelper.findSafeTeleportSpot(level, player, desired);
            return safe.isPresent() ? safe : TeleportHelper.findNearbyGroundedTeleportSpot(level, player, desired, GROUND_OFFSETS, GROUND_RADII, GROUND_ANGLES, false);
        } else {
            return Optional.empty();
        }
    }

    private int computeTravelTicks(double distance) {
        // Roughly one step per 6 blocks, clamped: 8 blocks gives 2, 14 gives 3, 26 gives
        // ceil(4.33) = 5.
        return Mth.m_14045_(Mth.m_14165_(distance / 6.0D), this.minTravelTicks, this.maxTravelTicks);
    }

    private int computeRecoveryCooldown(FlickerPlan plan) {
        // Only climbing adds cooldown; descending counts as zero gain.
        double verticalGain = Math.max(0.0D, plan.destination.f_82480_ - plan.start.f_82480_);
        // Example: distance 20 with 4 travel steps and 2 blocks climbed gives 10 + 16 + ceil(15 +
        // 6) = 47 ticks.
        return this.baseRecoveryCooldown + plan.travelTicks * 4 + Mth.m_14165_(plan.distance * 0.75D + verticalGain * 3.0D);
    }

    private void storePlan(LivingEntity player, FlickerPlan plan) {
        CompoundTag data = player.getPersistentData();
        data.m_128347_("anime_body_flicker_start_x", plan.start.f_82479_);
        data.m_128347_("anime_body_flicker_start_y", plan.start.f_82480_);
        data.m_128347_("anime_body_flicker_start_z", plan.start.f_82481_);
        data.m_128347_("anime_body_flicker_end_x", plan.destination.f_82479_);
        data.m_128347_("anime_body_flicker_end_y", plan.destination.f_82480_);
        data.m_128347_("anime_body_flicker_end_z", plan.destination.f_82481_);
        // Counters start at startup length and travel count; travel_total stays fixed so
        // advanceFlicker can compute progress fractions.
        data.m_128405_("anime_body_flicker_startup", this.startupTicks);
        data.m_128405_("anime_body_flicker_travel", plan.travelTicks);
        data.m_128405_("anime_body_flicker_travel_total", plan.travelTicks);
        // Evade starts at 0 and is opened only by finishFlicker, so an aborted route grants no
        // evasion window.
        data.m_128405_("anime_body_flicker_evade", 0);
        data.m_128347_("anime_body_flicker_arrival_boost", plan.arrivalBoost);
    }

    private void beginFlicker(LivingEntity player) {
        if (player.m_9236_() instanceof ServerLevel level) {
            Vec3 start = this.getStoredStart(player);
            Vec3 end = this.getStoredEnd(player);
            Vec3 direction = end.m_82546_(start);
            // A zero-length route falls back to the look direction for the particle trail.
            Vec3 trailDirection = direction.m_82556_() < 9.999999999999999E-7D ? player.m_20154_() : direction.m_82541_();
            this.spawnBurst(level, start, player.m_20206_(), trailDirection, false);
            // Applies an effect lasting travel steps plus 2 ticks, at least 4, with ambient,
            // visible particles and icon all turned off.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, Math.max(4, player.getPersistentData().m_128451_("anime_body_flicker_travel") + 2), 0, false, false, false));
            level.m_5594_(null, BlockPos.m_274446_(start), AnimeSounds.WOOSH, SoundSource.PLAYERS, 0.8F, 1.35F);
            this.advanceFlicker(player);
        }
    }

    private void advanceFlicker(LivingEntity player) {
        CompoundTag data = player.getPersistentData();
        int remaining = data.m_128451_("anime_body_flicker_travel");
        int total = data.m_128451_("anime_body_flicker_travel_total");
        // Does nothing if either counter is zero or missing, which guards against a cleared or
        // malformed state.
        if (remaining > 0 && total > 0) {
            Vec3 start = this.getStoredStart(player);
            Vec3 end = this.getStoredEnd(player);
            // With total 4 and remaining 4, previous is 0 and next is 0.25; the last step reaches
            // progress 1.0 at the stored destination.
            double previousProgress = (double) (total - remaining) / (double) total;
            double nextProgress = (double) (total - remaining + 1) / (double) total;
            Vec3 previous = start.m_165921_(end, previousProgress);
            Vec3 desired = start.m_165921_(end, nextProgress);
            Optional<Vec3> adjusted = this.adjustTravelStep(player, desired);
            // A blocked step aborts the flicker at its current position by clearing all tags;
            // finishFlicker and its momentum boost are skipped.
            if (adjusted.isEmpty()) {
                this.clearFlickerState(player);

            } else {
                Vec3 next = adjusted.get();
                // The entity is moved to the adjusted spot, which may differ from the exact
                // interpolated point.
                teleportExact(player, next);
                this.spawnTrail((ServerLevel) player.m_9236_(), previous, next, player.m_20206_());
                data.m_128405_("anime_body_flicker_travel", remaining - 1);
                // The arrival effects use the actual last position, not the stored destination.
                if (remaining == 1) {
                    this.finishFlicker(player, start, next);
                }

            }
        }
    }

    private Optional<Vec3> adjustTravelStep(LivingEntity player, Vec3 desired) {
        // Order is the reverse of findTravelSpot: the exact safe spot is tried before a nearby
        // grounded one.
        Optional<Vec3> safe = TeleportHelper.findSafeTeleportSpot(player.m_9236_(), player, desired);
        return safe.isPresent() ? safe : TeleportHelper.findNearbyGroundedTeleportSpot(player.m_9236_(), player, desired, GROUND_OFFSETS, GROUND_RADII, GROUND_ANGLES, false);
    }

    private void finishFlicker(LivingEntity player, Vec3 start, Vec3 end) {
        CompoundTag data = player.getPersistentData();
        data.m_128405_("anime_body_flicker_evade", this.postFlickerTicks);
        Vec3 travel = end.m_82546_(start);
        // Vertical travel is zeroed so the carried momentum only points across the ground.
        Vec3 horizontal = travel.m_82542_(1.0D, 0.0D, 1.0D);
        double arrivalBoost = data.m_128459_("anime_body_flicker_arrival_boost");
        // Carry some horizontal momentum out of the flicker
        if (horizontal.m_82556_() > 9.999999999999999E-7D && arrivalBoost > 0.0D) {
            // Momentum is the horizontal direction scaled by the plan's boost, e.g. 0.38 blocks
            // per tick for a forward flicker.
            Vec3 carry = horizontal.m_82541_().m_82490_(arrivalBoost);
            double verticalBoost = travel.f_82480_ > 1.0D ? 0.12D : 0.0D;
            // A small lift of 0.12 is added after climbing more than one block, but existing
            // upward velocity is kept if it is larger.
            player.m_20334_(carry.f_82479_, Math.max(player.m_20184_().f_82480_, verticalBoost), carry.f_82481_);
            player.f_19864_ = true;
        }

        ServerLevel level = (ServerLevel) player.m_9236_();
        this.spawnBurst(level, end, player.m_20206_(), travel.m_82556_() < 9.999999999999999E-7D ? player.m_20154_() : travel.m_82541_(), true);
        level.m_5594_(null, BlockPos.m_274446_(end), AnimeSounds.WOOSH, SoundSource.PLAYERS, 0.65F, 1.05F);
    }

    private static void teleportExact(LivingEntity player, Vec3 destination) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Server players are moved through their connection, keeping the current yaw and
            // pitch; other entities are moved directly.
            serverPlayer.f_8906_.m_9774_(destination.f_82479_, destination.f_82480_, destination.f_82481_, player.m_146908_(), player.m_146909_());
        } else {
            player.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        }

        player.m_183634_();
        player.f_19864_ = true;
    }

    private void spawnBurst(ServerLevel level, Vec3 pos, double height, Vec3 direction, boolean arrival) {
        // Particles centre at 55% of the entity height; arrival bursts are denser and wider than
        // departure bursts.
        double centerY = pos.f_82480_ + height * 0.55D;
        int poofCount = arrival ? 12 : 9;
        int cloudCount = arrival ? 8 : 6;
        double spread = arrival ? 0.32D : 0.24D;
        level.m_8767_(ParticleTypes.f_123759_, pos.f_82479_, centerY, pos.f_82481_, poofCount, spread, 0.28D, spread, 0.03D);
        level.m_8767_(ParticleTypes.f_123796_, pos.f_82479_, centerY, pos.f_82481_, cloudCount, spread * 0.9D, 0.22D, spread * 0.9D, 0.02D);
        level.m_8767_(ParticleTypes.f_123777_, pos.f_82479_, centerY, pos.f_82481_, arrival ? 5 : 3, spread * 0.7D, 0.18D, spread * 0.7D, 0.025D);
        level.m_8767_(ParticleTypes.f_276452_, pos.f_82479_, centerY + 0.15D, pos.f_82481_, arrival ? 12 : 8, (spread * 1.25D), 0.4D, (spread * 1.25D), 0.08D);
        // Samples the block just under the feet, falling back to the one below when that is air,
        // to choose ground particles.
        BlockPos feet = BlockPos.m_274561_(pos.f_82479_, pos.f_82480_ - 0.08D, pos.f_82481_);
        BlockState state = level.m_8055_(feet);
        if (state.m_60795_()) {
            state = level.m_8055_(feet.m_7495_());
        }

        // Liquid underfoot gets one particle type; any other solid state gets block particles of
        // that state; two layers of air get neither.
        if (!state.m_60819_().m_76178_()) {
            level.m_8767_(ParticleTypes.f_123769_, pos.f_82479_, pos.f_82480_ + 0.15D, pos.f_82481_, arrival ? 12 : 8, 0.3D, 0.08D, 0.3D, 0.08D);
        } else if (!state.m_60795_()) {
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.f_82479_, pos.f_82480_ + 0.1D, pos.f_82481_, arrival ? 10 : 7, 0.28D, 0.12D, 0.28D, 0.06D);
        }

        // A small puff is placed behind the burst, opposite the travel direction, 0.18 blocks back
        // on arrival and 0.12 on departure.
        Vec3 trail = direction.m_82556_() < 9.999999999999999E-7D ? Vec3.f_82478_ : direction.m_82541_().m_82490_(arrival ? 0.18D : 0.12D);
        level.m_8767_(ParticleTypes.f_123796_, pos.f_82479_ - trail.f_82479_, centerY, pos.f_82481_ - trail.f_82481_, 3, 0.08D, 0.08D, 0.08D, 0.0D);
    }

    private void spawnTrail(ServerLevel level, Vec3 from, Vec3 to, double height) {
        // Three particle points at one third, two thirds and the full step between the previous
        // and new positions, at 48% of the entity height.
        for (int i = 1; i <= 3; ++i) {
            double t = (double) i / 3.0D;
            Vec3 pos = from.m_165921_(to, t);
            double y = pos.f_82480_ + height * 0.48D;
            level.m_8767_(ParticleTypes.f_123759_, pos.f_82479_, y, pos.f_82481_, 1, 0.03D, 0.03D, 0.03D, 0.0D);
            level.m_8767_(ParticleTypes.f_123796_, pos.f_82479_, y, pos.f_82481_, 1, 0.02D, 0.02D, 0.02D, 0.0D);
            level.m_8767_(ParticleTypes.f_276452_, pos.f_82479_, y, pos.f_82481_, 1, 0.04D, 0.08D, 0.04D, 0.015D);
        }

    }

    private boolean hasFlickerState(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // The start_x tag counts as active state even with all counters at zero, so a stored plan
        // stays restrictive until cleared.
        return data.m_128441_("anime_body_flicker_start_x") || data.m_128451_("anime_body_flicker_startup") > 0 || data.m_128451_("anime_body_flicker_travel") > 0 ||
                data.m_128451_("anime_body_flicker_evade") > 0;
    }

    private boolean isEvasive(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // Evasive during travel steps and the evade window, but not during the startup delay.
        return data.m_128451_("anime_body_flicker_travel") > 0 || data.m_128451_("anime_body_flicker_evade") > 0;
    }

    private Vec3 getStoredStart(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // Missing tags read as zero, so these are only meaningful after storePlan.
        return new Vec3(data.m_128459_("anime_body_flicker_start_x"), data.m_128459_("anime_body_flicker_start_y"), data.m_128459_("anime_body_flicker_start_z"));
    }

    private Vec3 getStoredEnd(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        return new Vec3(data.m_128459_("anime_body_flicker_end_x"), data.m_128459_("anime_body_flicker_end_y"), data.m_128459_("anime_body_flicker_end_z"));
    }

    /**
     * Removes every flicker tag, ending restriction, evasion and further ticking in one call.
     */
    private void clearFlickerState(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        data.m_128473_("anime_body_flicker_start_x");
        data.m_128473_("anime_body_flicker_start_y");
        data.m_128473_("anime_body_flicker_start_z");
        data.m_128473_("anime_body_flicker_end_x");
        data.m_128473_("anime_body_flicker_end_y");
        data.m_128473_("anime_body_flicker_end_z");
        data.m_128473_("anime_body_flicker_startup");
        data.m_128473_("anime_body_flicker_travel");
        data.m_128473_("anime_body_flicker_travel_total");
        data.m_128473_("anime_body_flicker_evade");
        data.m_128473_("anime_body_flicker_arrival_boost");
    }

    /**
     * Result of planFlicker: feet start, chosen destination, their distance, the travel step count
     * derived from it, and the momentum to carry out on arrival.
     */
    private static class FlickerPlan {
        private final Vec3 start;
        private final Vec3 destination;
        private double distance;
        private int travelTicks;
        private double arrivalBoost;

        private FlickerPlan(Vec3 start, Vec3 destination, double distance, int travelTicks, double arrivalBoost) {
            this.start = start;
            this.destination = destination;
            this.distance = distance;
            this.travelTicks = travelTicks;
            this.arrivalBoost = arrivalBoost;
        }
    }
}
