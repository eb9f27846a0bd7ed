/*
 * Passive movement effect that adds double jumps, flips, directional leaps, softened falls and
 * extra upward velocity on top of the base passive's hooks. onKeyInput reads a map of key ids to
 * pressed flags and drives double jumps, flips and shift leaps; onJump adds lift and a
 * shift-triggered forward leap; update keeps per-tick counters in the ILegendsPlayer capability
 * and resets the jump flags. Jump flags live in the player's persistent data under the TAG_ keys,
 * while leap timing, shift-hold and slide counters live in the capability, so the shift-hold count
 * that update keeps gates the leaps in onKeyInput and onJump. Strengths follow base + amplifier *
 * scale, with amplifier one above the instance's m_19564_ value.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.ChakraControlAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class ChakraControlPassive extends LegendsPassiveAbility {

    /**
     * Milliseconds, compared against System.currentTimeMillis differences; left, right and
     * backward leaps share one last-leap time in the capability, so any of them blocks the others
     * for 3.5 s.
     */
    private long sideLeapCooldownMs = 3500; // Cooldown for sideways leaps
    /**
     * Checked against the time stored under TAG_LAST_DOUBLE_JUMP_TIME, so a second double jump
     * needs both a ground reset and 1000 ms elapsed.
     */
    private long doubleJumpCooldownMs = 1000; // Cooldown for double jumps
    
    /**
     * Each base/scale pair gives base + amplifier * scale; e.g. the double jump at amplifier 2 is
     * 0.25 + 2 * 0.15 = 0.55 as its vertical component.
     */
    private double acrobaticsDoubleJumpBase = 0.25;
    private double acrobaticsDoubleJumpScale = 0.15;
    private double acrobaticsForwardLeapDistanceBase = 0.45;
    private double acrobaticsForwardLeapDistanceScale = 0.15;
    private double acrobaticsForwardLeapHeightBase = 0.15;
    private double acrobaticsForwardLeapHeightScale = 0.1;
    private double acrobaticsSideLeapBase = 0.75;
    private double acrobaticsSideLeapScale = 0.15;
    private double acrobaticsBackLeapBase = 1.0;
    private double acrobaticsBackLeapScale = 0.15;
    /**
     * Used as the fixed vertical component of side and back leaps, and as the multiplier on the
     * look vector's vertical part in the forward leap.
     */
    private double acrobaticsLeapVerticalBoost = 0.5;

    /**
     * Persistent-data flags: canDoubleJump is set true only by resetJumpStates, hasDoubleJumped
     * limits the air jump to one between resets, and isSideLeaping is set by every shift leap, the
     * backward one included, and blocks double jumps until the next reset.
     */
    private static final String TAG_CAN_DOUBLE_JUMP = "anime.canDoubleJump";
    private static final String TAG_HAS_DOUBLE_JUMPED = "anime.hasDoubleJumped";
    private static final String TAG_IS_SIDE_LEAPING = "anime.isSideLeaping";
    private static final String TAG_LAST_DOUBLE_JUMP_TIME = "anime.lastDoubleJumpTime";

    public ChakraControlPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    /**
     * Builds tooltip lines: the name from m_19482_, the category, a component from m_237119_, then
     * a fixed summary that is not derived from the numeric fields, so changing them leaves the
     * text as is.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(m_19482_().getString()).m_130940_(ChatFormatting.GRAY));
        list.add(Component.m_237113_("Category: " + getCategoryType()).m_130940_(ChatFormatting.GRAY));
        list.add(Component.m_237119_());
        list.add(Component.m_237113_("Allows you to walk on water and double jump while increasing Jump Boost. Leap with Shift + Jump, and perform Sideways Leap with Shift + A/D.").m_130940_(ChatFormatting.GRAY));
        return list;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);
        // After the base handling, tells every client tracking the entity to remove
        // CHAKRA_CONTROL_PASSIVE from it.
        PacketDistributor.TRACKING_ENTITY.with(() -> entity).send(
            new ClientboundRemoveMobEffectPacket(entity.m_19879_(), AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get())
        );
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6385_(entity, map, amplifier);
        // Counterpart of the remove packet: tracking clients receive a new instance of this effect
        // built with 4, the current amplifier and three false flags.
        PacketDistributor.TRACKING_ENTITY.with(() -> entity).send(
            new ClientboundUpdateMobEffectPacket(entity.m_19879_(), new MobEffectInstance(this, 4, amplifier, false, false, false))
        );
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);
        // A player that starts tracking would otherwise not receive the effect, so the entity's
        // current instance is resent, only when hasAbility reports the effect.
        if (EntityHelper.hasAbility(entity, this)) PacketDistributor.TRACKING_ENTITY.with(() -> entity).send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(), entity.m_21221_().get(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get())));
    }

    @Override
    public int getKey(LivingEntity entity) {
        // Same key id that onKeyInput reads as the jump key.
        return 21;
    }

    public void onKeyInput(Player player, Map<Integer, Boolean> map) {
        // Input is handed to ChakraControlAbility before any gate below, so it is captured even
        // when the player lacks this passive or m_5833_ holds.
        if (AnimeAbilities.CHAKRA_CONTROL.get() instanceof ChakraControlAbility control) {
            control.captureMovementInput(player, map);
        }

        if (!EntityHelper.hasAbility(player, this) || player.m_5833_()) return;
        // Wall walking suspends the passive's movement here; onJump and update make the same
        // check.
        if (isChakraWallWalking(player)) return;
        MobEffectInstance instance = EntityHelper.getAbilityInstance(player, this);
        if (instance == null) return;
        // Levels start at 1: an instance whose m_19564_ is 0 gives amplifier 1.
        int amplifier = instance.m_19564_() + 1;

        boolean jumpPressed = getKeyState(map, 21);
        boolean shiftPressed = player.m_6144_();

        long now = System.currentTimeMillis();
        boolean canDoubleJump = getState(player, TAG_CAN_DOUBLE_JUMP);
        boolean hasDoubleJumped = getState(player, TAG_HAS_DOUBLE_JUMPED);
        boolean isSideLeaping = getState(player, TAG_IS_SIDE_LEAPING);
        long lastDoubleJumpTime = player.getPersistentData().m_128454_(TAG_LAST_DOUBLE_JUMP_TIME);

        // --- DOUBLE JUMP ---
        if (jumpPressed
            && !player.m_20096_()
            && player.m_20142_()
            && canDoubleJump
            && !hasDoubleJumped
            && !isSideLeaping
            && now - lastDoubleJumpTime >= doubleJumpCooldownMs
            && !EntityHelper.isMovementImpaired(player) && !EntityHelper.isMovementRestricted(player)) {
            // Needs jump held, m_20096_ false, m_20142_ true, canDoubleJump armed by a ground
            // reset, no double jump or leap since that reset, the 1000 ms gap and no movement
            // impairment; recording the flag and the time right after keeps it to one per reset.
            performDoubleJump(player, amplifier);
            setState(player, TAG_HAS_DOUBLE_JUMPED, true);
            player.getPersistentData().m_128356_(TAG_LAST_DOUBLE_JUMP_TIME, now);
        }

        // --- FLIPS ---
        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(capability -> {
            final ILegendsPlayer cap = (ILegendsPlayer) capability;
            // The flips below need this difference of f_36106_ and f_36103_ to be at least 0.2.
            double motion = player.f_36106_ - player.f_36103_;
            if (EntityHelper.canTakeOff(player) && motion >= 0.2 && EntityHelper.hasAbility(player, LegendsAbilities.HAS_JUMPED.get()) && AnimationHelper.canPerformAbility(player, this)) {
                if (!PlayerHelper.isFlying(player) && !PlayerHelper.isGliding(player)) {
                    if (!player.m_21023_(MobEffects.f_19620_) && !player.m_150110_().f_35935_) {
                        // Front flip when jump, 17 and 15 are held without 18; back flip when jump
                        // and 18 are held without 17 or 15, so the two branches never both match.
                        if (!getKeyState(map, 18) && jumpPressed && getKeyState(map, 17) && getKeyState(map, 15)) {
                            AnimationHelper.playAnimation(player, LegendsAnimations.FRONT_FLIP);
                            if (!player.m_20142_()) {
                                // Adds one fiftieth of the look vector horizontally, e.g. a look x
                                // of 1.0 adds 0.02, plus 0.12 upward; skipped while m_20142_
                                // holds.
                                player.m_6001_(
                                    player.m_20184_().f_82479_ + player.m_20154_().f_82479_ / 50,
                                    player.m_20184_().f_82480_ + 0.12F,
                                    player.m_20184_().f_82481_ + player.m_20154_().f_82481_ / 50
                                );
                            }
                        } else if (getKeyState(map, 18) && jumpPressed && !getKeyState(map, 17) && !getKeyState(map, 15)) {
                            AnimationHelper.playAnimation(player, LegendsAnimations.BACK_FLIP);
                            // Unlike the front flip this nudge is not gated on m_20142_; it
                            // subtracts the look vector over 50 and adds 0.1 upward.
                            player.m_6001_(
                                player.m_20184_().f_82479_ - player.m_20154_().f_82479_ / 50,
                                player.m_20184_().f_82480_ + 0.1F,
                                player.m_20184_().f_82481_ - player.m_20154_().f_82481_ / 50
                            );
                        }
                    }
                }
            }

            // --- LEAPS ---
            if (cap.getShiftHoldDuration() > 10) return;

            // The return above only leaves the lambda: flips have already run and the ground reset
            // after the lambda still happens. Holding shift for more than 10 of update's ticks
            // thus disables leaps until shift is released.
            if (canUseLeap(player)) {
                // Left (key 19) is tested before right (20) and backward (18), so one leap at most
                // fires per input; side leaps also need slide duration 0, the backward leap does
                // not. Each records the leap time and sets isSideLeaping, which blocks the double
                // jump.
                if (shiftPressed && getKeyState(map, 19) && now - cap.getLastLeapTime() >= sideLeapCooldownMs && cap.getSlideDuration() == 0) {
                    performSidewaysFlip(player, amplifier, true);
                    cap.setLastLeapTime(now);
                    setState(player, TAG_IS_SIDE_LEAPING, true);
                } else if (shiftPressed && getKeyState(map, 20) && now - cap.getLastLeapTime() >= sideLeapCooldownMs && cap.getSlideDuration() == 0) {
                    performSidewaysFlip(player, amplifier, false);
                    cap.setLastLeapTime(now);
                    setState(player, TAG_IS_SIDE_LEAPING, true);
                } else if (shiftPressed && getKeyState(map, 18) && now - cap.getLastLeapTime() >= sideLeapCooldownMs) {
                    performBackwardLeap(player, amplifier);
                    cap.setLastLeapTime(now);
                    setState(player, TAG_IS_SIDE_LEAPING, true);
                }
            }
        });

        // Reset states after touching ground
        if (player.m_20096_()) {
            // Re-arms the double jump on any input call while m_20096_ holds; update does the same
            // each tick when f_46443_ is false.
            resetJumpStates(player);
        }
    }

    @Override
    public void onFall(LivingFallEvent event) {
        super.onFall(event);
        if (EntityHelper.hasAbility(event.getEntity(), this) && !EntityHelper.hasAbility(event.getEntity(), LegendsAbilities.FLIGHT.get())) {
            MobEffectInstance instance = EntityHelper.getAbilityInstance(event.getEntity(), this);
            // Divides the fall distance by m_19564_ + 2, e.g. 12 with m_19564_ at 1 becomes 12 / 3
            // = 4 before Mth.m_14143_; skipped when FLIGHT is also present.
            if (instance != null) event.setDistance(Mth.m_14143_(event.getDistance() / (instance.m_19564_() + 2F)));
        }
    }

    @Override
    public void onJump(LivingEvent.LivingJumpEvent event) {
        super.onJump(event);
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player && isChakraWallWalking(player)) return;

        if (EntityHelper.hasAbility(entity, this)) {
            if (!EntityHelper.isMovementRestricted(entity) && !EntityHelper.isGrounded(entity) && !EntityHelper.isFlying(entity) && !EntityHelper.isGliding(entity) && !entity.m_21023_(MobEffects.f_19620_)) {
                MobEffectInstance instance = EntityHelper.getAbilityInstance(entity, this);
                if (instance != null) {
                    // With m_20142_ the lift scales with level, e.g. m_19564_ at 2 adds (2 + 1) *
                    // 0.1 = 0.3; otherwise a flat 0.1.
                    if (entity.m_20142_()) {
                        entity.m_6001_(
                            entity.m_20184_().f_82479_,
                            entity.m_20184_().f_82480_ + ((instance.m_19564_() + 1) * 0.1F),
                            entity.m_20184_().f_82481_
                        );
                    } else {
                        entity.m_6001_(
                            entity.m_20184_().f_82479_,
                            entity.m_20184_().f_82480_ + 0.1F,
                            entity.m_20184_().f_82481_
                        );
                    }
                }
                // Marks HAS_JUMPED, which the flip branch in onKeyInput requires, so flips only
                // follow a jump that passed the checks here.
                LegendsAbilities.setToggleable(entity, (LegendsAbility) LegendsAbilities.HAS_JUMPED.get(), true, 1);
            }
        }

        if (entity instanceof Player player) {
             if (player.m_6144_() && EntityHelper.hasAbility(entity, this)) {
                if (!EntityHelper.isMovementImpaired(entity) && !EntityHelper.isMovementRestricted(entity) && !EntityHelper.isGrounded(entity) && !EntityHelper.checkAbilityActive(entity, (LegendsAssignableAbility) AnimeAbilities.HEAD_HUNTER_JUTSU.get())) {
                    entity.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(capability -> {
                        final ILegendsPlayer cap = (ILegendsPlayer) capability;
                        // Uses a 20-tick shift-hold cutoff, looser than the 10 the leaps in
                        // onKeyInput use.
                        if (cap.getShiftHoldDuration() > 20) return;
                        AnimationHelper.playAnimation(player, AnimeAnimations.NARUTO_LEAP);
                        AnimationHelper.setSpeedVisualOverride(player, 23);
                        player.m_20260_(false);
                        spawnLeapParticles(player, ParticleTypes.f_123759_, 10);
                        entity.m_5496_(AnimeSounds.LEAP, 0.6F, 1.0F);
                        MobEffectInstance instance = EntityHelper.getAbilityInstance(entity, this);
                        if (instance == null) return;
                            int amplifier = instance.m_19564_() + 1;
                        // At amplifier 2 distance is 0.45 + 0.3 = 0.75 and height 0.15 + 0.2 =
                        // 0.35, giving look.x * 0.75, look.y * 0.5 + 0.35 and look.z * 0.75. The
                        // components come from m_20154_ alone, not m_20184_.
                        double leapDistanceMultiplier = acrobaticsForwardLeapDistanceBase + (amplifier * acrobaticsForwardLeapDistanceScale);
                        double leapHeightMultiplier = acrobaticsForwardLeapHeightBase + (amplifier * acrobaticsForwardLeapHeightScale);
                        entity.m_20334_(
                            entity.m_20154_().f_82479_ * leapDistanceMultiplier,
                            entity.m_20154_().f_82480_ * acrobaticsLeapVerticalBoost + leapHeightMultiplier,
                            entity.m_20154_().f_82481_ * leapDistanceMultiplier
                        );
                    });
                }
            }
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        // Wall walking skips the whole tick, including shift-hold counting, the food bonus and the
        // jump reset.
        if (event.getEntity() instanceof Player player && isChakraWallWalking(player)) return;

        if (event.getEntity() instanceof Player player) {
            player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(capability -> {
                final ILegendsPlayer cap = (ILegendsPlayer) capability;

        if (player.m_6144_()) {
            // This per-tick counter is what the > 10 and > 20 cutoffs in onKeyInput and onJump
            // read; releasing shift resets it to 0.
            cap.incrementHoldShiftDuration();
        } else {
            cap.setShiftHoldDuration(0);
        }

                if (cap.getSlideDuration() > 0) {
                    // Motion is reapplied only while the slide count is above 5, though it is
                    // updated every tick it is positive; once it is 0 the hitbox is recalculated
                    // each tick.
                    if (cap.getSlideDuration() > 5) {
                        applySlidingMotion(player);
                }
                    cap.updateSlideDuration();
                } else {
                    resetHitbox(player);
            }
                
                
                if (player.m_20142_() && player.m_20096_()) {
                    // Records the sprint start only on the first qualifying tick; any tick without
                    // both m_20142_ and m_20096_ clears it to 0.
                    if (cap.getSprintStartTime() == 0) {
                        cap.setSprintStartTime(System.currentTimeMillis());
                    }
                } else {
                    cap.setSprintStartTime(0);
                    }
                
                cap.updateSlideCooldown();
                cap.updateSideLeapCooldown();
                
            });
                    }

        if (EntityHelper.hasAbility(event.getEntity(), this)) {
            MobEffectInstance instance = EntityHelper.getAbilityInstance(event.getEntity(), this);
            if (event.getEntity() instanceof Player player) {
                int speedLevel = (instance != null) ? instance.m_19564_() + 1 : 0;
                // Only at level 3 or more, with the m_36324_ conditions met and f_19797_ a
                // multiple of 100, adds speedLevel * 2.0, e.g. 6.0 at level 3.
                if (speedLevel >= 3 && player.m_36324_().m_38721_() && player.m_36324_().m_38722_() < 1.0F && player.f_19797_ % 100 == 0) {
                    player.m_36324_().m_38717_(speedLevel * 2.0F);
                }
            }
        }

        // Resets the jump flags each tick on the ground when f_46443_ is false, matching the reset
        // in onKeyInput.
        if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_ && player.m_20096_()) {
            resetJumpStates(player);
        }
    }

    private void performDoubleJump(Player player, int amplifier) {
        // The vertical component passed is the computed value alone, not added to m_20184_, while
        // x and z come from m_20184_; e.g. amplifier 1 gives 0.25 + 0.15 = 0.40.
        double jumpBoost = acrobaticsDoubleJumpBase + (amplifier * acrobaticsDoubleJumpScale);
        player.m_20334_(
            player.m_20184_().f_82479_,
            jumpBoost,
            player.m_20184_().f_82481_
        );
        player.m_5496_(AnimeSounds.LEAP, 0.2F, 1.0F);
        player.m_20260_(false);
        spawnLeapParticles(player, ParticleTypes.f_123759_, 10);
    }

    private void performSprintSlide(Player player) {
        applySlidingMotion(player);
        AnimationHelper.playAnimation(player, LegendsAnimations.SPRINT_SLIDE);
        player.m_5496_(LegendsSounds.SWING, 1.0F, 1.0F);
        spawnLeapParticles(player, ParticleTypes.f_123796_, 10);
    }

    private void applySlidingMotion(Player player) {
        MobEffectInstance instance = EntityHelper.getAbilityInstance(player, this);
        if (instance == null) return;
        int amplifier = instance.m_19564_() + 1;
        // E.g. amplifier 1 gives 0.7 and amplifier 3 gives 1.1; m_82542_ receives 0 as its middle
        // factor and the vertical component is taken from m_20184_.
        double slideDistanceMultiplier = 0.5 + amplifier * 0.2;
        Vec3 forwardMotion = player.m_20154_().m_82542_(slideDistanceMultiplier, 0, slideDistanceMultiplier);
        player.m_20334_(forwardMotion.f_82479_, player.m_20184_().f_82480_, forwardMotion.f_82481_);
    }

    private void resetHitbox(Player player) {
        // Recalculates the player's dimensions so the hitbox is reset
        player.m_6210_();
    }

    private void performSidewaysFlip(Player player, int amplifier, boolean left) {
        // E.g. amplifier 1 gives 0.75 + 0.15 = 0.9 added to the current horizontal velocity, with
        // the vertical component fixed at 0.5.
        double leapStrength = acrobaticsSideLeapBase + (amplifier * acrobaticsSideLeapScale);
        double jumpBoost = acrobaticsLeapVerticalBoost;

        float yaw = player.m_146908_();
        double forwardX = -Mth.m_14031_(yaw * 0.017453292F);
        double forwardZ = Mth.m_14089_(yaw * 0.017453292F);

        // Direction perpendicular to the facing direction, to the chosen side
        double sideX = left ? forwardZ : -forwardZ;
        // (sideX, sideZ) has zero dot product with (forwardX, forwardZ): forward (0, 1) gives (1,
        // 0) for left and (-1, 0) for right.
        double sideZ = left ? -forwardX : forwardX;

        player.m_5496_(AnimeSounds.LEAP, 0.3F, 1.0F);

        player.m_20334_(
            player.m_20184_().f_82479_ + (sideX * leapStrength),
            jumpBoost,
            player.m_20184_().f_82481_ + (sideZ * leapStrength)
        );

        AnimationHelper.playAnimation(player, left ? AnimeAnimations.LEAP_LEFT : AnimeAnimations.LEAP_RIGHT);
        spawnLeapParticles(player, ParticleTypes.f_123759_, 10);

        player.m_20260_(false);
    }

    private void performBackwardLeap(Player player, int amplifier) {
        // E.g. amplifier 2 gives 1.0 + 0.3 = 1.3; m_82490_ receives the negated strength and only
        // the resulting x and z are used, with the vertical component fixed at 0.5.
        double leapStrength = acrobaticsBackLeapBase + (amplifier * acrobaticsBackLeapScale);
        double jumpBoost = acrobaticsLeapVerticalBoost;
        player.m_20260_(false);
        Vec3 backwardMotion = player.m_20154_().m_82490_(-leapStrength);
        player.m_20334_(backwardMotion.f_82479_, jumpBoost, backwardMotion.f_82481_);
        player.m_5496_(LegendsSounds.SWING, 0.3F, 1.0F);
        AnimationHelper.playAnimation(player, LegendsAnimations.BACK_FLIP);
        spawnLeapParticles(player, ParticleTypes.f_123759_, 10);
    }

    // --- Helpers ---
    private boolean isChakraWallWalking(Player player) {
        // Requires chakra control to be enabled and the capability's wall climbing state to pass
        // m_122434_().m_122479_(); a missing capability counts as false.
        return AnimePlayerUtil.isChakraControlEnabled(player) &&
            player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(capability -> capability.getWallClimbingState().m_122434_().m_122479_())
                .orElse(false);
    }

    private boolean canUseLeap(Player player) {
        return !EntityHelper.isMovementImpaired(player) && !EntityHelper.isMovementRestricted(player) && !EntityHelper.isGrounded(player) && !EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.HEAD_HUNTER_JUTSU.get());
    }

    private boolean getKeyState(Map<Integer, Boolean> map, int key) {
        // Absent keys and null values read as not pressed.
        return Boolean.TRUE.equals(map.get(key));
    }

    private boolean getState(Player player, String key) {
        return player.getPersistentData().m_128471_(key);
    }

    private void setState(Player player, String key, boolean state) {
        player.getPersistentData().m_128379_(key, state);
    }

    private void resetJumpStates(Player player) {
        setState(player, TAG_CAN_DOUBLE_JUMP, true);
        setState(player, TAG_HAS_DOUBLE_JUMPED, false);
        setState(player, TAG_IS_SIDE_LEAPING, false);
    }

    private void spawnLeapParticles(Player player, ParticleOptions particle, int count) {
        for (int i = 0; i < count; i++) {
            // For each particle a fresh m_188500_ value r gives (r - 0.5) * 0.5 on x and z and r *
            // 0.5 on y, e.g. r = 0.9 gives 0.2 and 0.45; every particle gets zero velocity.
            double offsetX = (player.m_217043_().m_188500_() - 0.5) * 0.5;
            double offsetY = player.m_217043_().m_188500_() * 0.5;
            double offsetZ = (player.m_217043_().m_188500_() - 0.5) * 0.5;
            player.m_9236_().m_7106_(
                particle,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                0.0, 0.0, 0.0
            );
        }
    }
}
