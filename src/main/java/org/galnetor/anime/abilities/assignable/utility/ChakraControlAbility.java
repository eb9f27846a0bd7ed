/*
 * Toggles a chakra movement mode that lets a player cling to and move along side-facing walls and
 * stand on water. Key states are copied into the player's persistent data tags, and each living
 * tick reads those tags. The wall path attaches, steers, turns corners, climbs over ledges and
 * detaches, while the water path holds the player at a found surface height or launches them off
 * it. Wall state is shared through the legends player capability (climbing direction, running
 * flag, distance, hold count) plus persistent tags that record who switched gravity off and
 * tick-based lockouts. Client rendering keeps a per-player WallPose and animator in weak maps and
 * rotates the model in a pre-render step that the post-render step undoes, while Forge listeners
 * registered in the constructor detach and clear state at tick end, on logout and on dimension
 * change.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.mixin.entity.LivingEntityAccessor;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.client.animation.misc.ChakraWallAnimator;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.ChakraWallMotion;
import org.joml.Vector3d;

/**
 * Per-player state lives in the weak maps below or in each player's persistent data tags; the
 * plain number fields are tuning values shared by every player using this instance.
 */
public class ChakraControlAbility extends LegendsAssignableAbility {
    /**
     * Effect played by PhotonEffectHelper only on the early-return branch of onActivate.
     */
    private static final ResourceLocation PARTICLE = ResourceLocation.fromNamespaceAndPath("anime", "chakra_control");

    /**
     * Persistent-data keys that captureMovementInput fills with the latest key states; once
     * INPUT_RECEIVED_TAG is set, the input getters read these instead of the player's own input
     * fields.
     */
    private static final String INPUT_JUMP_TAG = "anime.chakra_control.jump";
    private static final String INPUT_FORWARD_TAG = "anime.chakra_control.forward";
    private static final String INPUT_BACK_TAG = "anime.chakra_control.back";
    private static final String INPUT_LEFT_TAG = "anime.chakra_control.left";
    private static final String INPUT_RIGHT_TAG = "anime.chakra_control.right";
    private static final String INPUT_SPRINT_TAG = "anime.chakra_control.sprint";
    /**
     * Tick countdown, lowered once per update, during which water walking is suspended so a jump
     * or exit can leave the surface without being pulled back.
     */
    private static final String WATER_JUMP_GRACE_TAG = "anime.chakra_control.water_jump_grace";
    /**
     * Consecutive ticks Jump must be held before tryAttachToWall accepts; the stored hold count is
     * capped at this value plus 4.
     */
    private int attachHoldTicks = 2;

    /**
     * Candidate faces scanned on attach; order only decides ties, because a later face must beat
     * the best score strictly.
     */
    private static final Direction[] HORIZONTAL_DIRECTIONS = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
    };
    /**
     * Per-tick speeds handed to ChakraWallMotion.move; the run speed applies only with Sprint held
     * and non-zero wall input.
     */
    private double wallCrawlSpeed = 0.35;
    private double wallRunSpeed = 1.15;

    /**
     * Client render and animation state per player, created lazily by updateWallPose and dropped
     * by clearWallPose; weak keys let entries of discarded player objects disappear.
     */
    private final Map<Player, WallPose> wallPoses = new WeakHashMap<>();
    /**
     * Active ledge climbs; while a player has an entry, updateWallCrawl hands every tick to
     * tickMantle instead of normal wall motion.
     */
    private final Map<Player, WallMantle> mantles = new WeakHashMap<>();

    /**
     * Game time until which resolveWallContact keeps the current face, set 8 ticks ahead after
     * each corner turn.
     */
    private static final String CORNER_AFTER_TAG = "anime.chakra_control.corner_after";
    /**
     * Marks that this ability switched gravity off; ownsWallMovement reads it, and detachFromWall
     * restores state only when it is present.
     */
    private static final String WALL_GRAVITY_TAG = "anime.chakra_control.wall_gravity";
    /**
     * Gravity flag as it was before the first holdWallGravity call, restored by detachFromWall.
     */
    private static final String PREVIOUS_GRAVITY_TAG = "anime.chakra_control.wall_gravity.previous";
    /**
     * Game time before which tryAttachToWall refuses, set 8 ticks after every detach so a release
     * is not instantly undone.
     */
    private static final String ATTACH_AFTER_TAG = "anime.chakra_control.attach_after";
    /**
     * Set on the first capture and never cleared except by clearWallState; it switches every input
     * getter from vanilla fields to the stored tags.
     */
    private static final String INPUT_RECEIVED_TAG = "anime.chakra_control.input_received";

    // Water walk config
    private double waterWalkSurfaceOffset = 0.02;
    /**
     * The surface counts only when it lies at most this far below the feet or at most
     * waterWalkMaxDepth above them; see checkSteadyNormalFastPush.
     */
    private double waterWalkMaxSnapDown = 0.6;
    private double waterWalkMaxDepth = 0.75;
    /**
     * Vertical speeds: the jump value is also the floor for a plain release, the step-up value is
     * used for a hop against a blocking edge.
     */
    private double waterWalkJumpVelocity = 0.42;
    private double waterWalkStepUpVelocity = 0.22;
    /**
     * Added velocity when stepping from water onto ground ahead, forward along input and upward as
     * a minimum.
     */
    private double waterExitForwardVelocity = 0.18;
    private double waterExitLiftVelocity = 0.28;
    /**
     * Target horizontal speeds along input on the surface, topped up by applyWaterSurfaceMotion
     * rather than forced.
     */
    private double waterWalkSpeed = 0.11;
    private double waterRunSpeed = 0.18;
    /**
     * Value written to the capability's water-moving counter each tick the player runs on water.
     */
    private int waterMovementTicks = 3;
    /**
     * Grace after a jump or step-up hop is longer than after stepping onto ground, which only
     * needs a few ticks to clear the edge.
     */
    private int waterJumpGraceTicks = 20;
    private int waterExitGraceTicks = 5;

    /**
     * Cooldown in ticks, passed to setAbility and shown converted in the tooltip.
     */
    private int cooldown = 40;

    /**
     * Listeners are bound to this instance, so their handlers use its maps and its hasAbility
     * checks.
     */
    public ChakraControlAbility(String name, MobEffectCategory effectCategory, AbilityCategory categoryType,
                                AbilityType type, int defaultCost) {
        super(name, effectCategory, categoryType, type, defaultCost);
        MinecraftForge.EVENT_BUS.addListener(this::cleanupWallMovement);
        MinecraftForge.EVENT_BUS.addListener(this::onWallLogout);
        MinecraftForge.EVENT_BUS.addListener(this::onWallDimensionChange);
    }

    /**
     * Builds tooltip lines from the effect's display name, category, type, default cost and
     * converted cooldown, followed by fixed usage text.
     */
    public List<Component> getDescription() {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " +
                ChatFormatting.BLUE + this.getCategoryType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " +
                ChatFormatting.BLUE + this.getType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " +
                ChatFormatting.BLUE + getDefaultCost()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " +
                ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY +
                "Apply chakra to the soles of your feet to walk on walls and water while gaining +1 speed. " +
                "It has no upkeep drain, but automatically turns off below 5 chakra."));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY +
                "Hold Jump toward a wall to attach. Use W/S to move up/down and A/D to move sideways. " +
                "Hold Sprint to run; crouch to release."));
        return tooltip;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> pressedKeyMap) {
        // Inputs are captured before the side split so the stored keys are current on whichever
        // side this runs.
        captureMovementInput(player, pressedKeyMap);
        // This branch only plays the particle effect; the toggle, cooldown, animation and message
        // all happen on the other branch.
        if (player.m_9236_().f_46443_) {
            PhotonEffectHelper.playEntityEffect(player, PARTICLE, 2);
            return;
        }

        // Read before toggling: the old value selects the new state, whether to detach, and the
        // message text and colour.
        boolean wasEnabled = AnimePlayerUtil.isChakraControlEnabled(player);
        LegendsAbilities.setAbility(player, this, 20, getDefaultCost(), 0f, cooldown, 0f);
        AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
        AnimePlayerUtil.getCapability(player).ifPresent(iAnime -> {
            iAnime.setChakraControlEnabled(!wasEnabled);
            // Turning off while clinging detaches first so the saved gravity flag is restored and
            // the wall tags are removed.
            if (wasEnabled) {
                player.getCapability(LegendsPlayerProvider.CAPABILITY)
                        .ifPresent(cap -> detachFromWall(player, cap));
            }
            iAnime.syncToAll();
        });
        player.m_5661_(Component.m_237113_(wasEnabled ? "Chakra Control: OFF" : "Chakra Control: ON")
                .m_130940_(wasEnabled ? ChatFormatting.GRAY : ChatFormatting.AQUA), true);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.CHAKRA_CONTROL;
    }

    /**
     * Single-map form passes the same map as previous and current state, with activate false.
     */
    public void onKeyInput(Player player, Map<Integer, Boolean> keyMap) {
        onKeyInput(player, keyMap, keyMap, false);
    }

    @Override
    public void onKeyInput(Player player, Map<Integer, Boolean> previousMap, Map<Integer, Boolean> currentMap, boolean activate) {
        // Inputs are only stored while getKey returns something other than -1 or during
        // activation.
        if (getKey(player) != -1 || activate) {
            captureMovementInput(player, currentMap);
        }
        super.onKeyInput(player, previousMap, currentMap, activate);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // Everything below requires a player with the mode switched on.
        if (!(event.getEntity() instanceof Player player) || !AnimePlayerUtil.isChakraControlEnabled(player)) {
            return;
        }

        // The grace countdown is lowered before any check uses it, so the value set on a given
        // tick starts blocking on the next update.
        updateWaterJumpGrace(player);

        // Jump near a water surface while not on a wall launches the player; the grace check stops
        // the launch repeating on following ticks, and returning skips the rest of the tick.
        if (!isWallAttached(player) && isJumpHeld(player) && !isWaterJumpGraceActive(player) && tryReleaseFromWater(player)) {
            return;
        }

        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> {
            // Wall physics run only when the level flag is false, the same branch that performs
            // the toggle in onActivate.
            if (!player.m_9236_().f_46443_) {
                updateWallCrawl(player, cap);
            }
            // Water movement is skipped while attached and when m_6144_ is true; handleCost is
            // checked last so its riding message only appears when the other checks pass.
            if (!isWallAttached(cap) && !player.m_6144_() && handleCost(player)) {
                updatePlayerMovement(player);
            }
        });
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        // Direction.UP doubles as the not-attached value and is the fallback when the capability
        // is missing.
        Direction wallDirection = player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(ILegendsPlayer::getWallClimbingState)
                .orElse(Direction.UP);
        // Any vertical direction or a disabled mode drops the pose and the wall animator.
        if (!AnimePlayerUtil.isChakraControlEnabled(player) || !wallDirection.m_122434_().m_122479_()) {
            clearWallPose(player);
            return;
        }

        WallPose pose = updateWallPose(player, wallDirection);
        playWallAnimationIfNeeded(player, getDesiredWallAnimation(player, pose), pose);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerPre(RenderPlayerEvent.Pre event) {
        super.renderPlayerPre(event);
        Player player = event.getEntity();
        if (!AnimePlayerUtil.isChakraControlEnabled(player)) return;

        Direction wallDirection = player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(ILegendsPlayer::getWallClimbingState)
                .orElse(Direction.UP);
        // Only side faces get the render transform; UP and the vertical axis leave the model
        // untouched.
        if (wallDirection == Direction.UP || wallDirection.m_122434_().m_122478_()) return;

        // Opens a pose-stack level that renderPlayerPost closes; the flag set at the end tells
        // Post whether there is a level to close.
        event.getPoseStack().m_85836_();
        // Body yaw values are saved because setWallBodyYaw overwrites them for this frame;
        // renderPlayerPost puts them back.
        player.getPersistentData().m_128350_("anime_wall_walk_saved_yaw", player.f_20883_);
        player.getPersistentData().m_128350_("anime_wall_walk_saved_previous_yaw", player.f_20884_);

        WallPose pose = updateWallPose(player, wallDirection);
        playWallAnimationIfNeeded(player, getDesiredWallAnimation(player, pose), pose);

        float partialTick = event.getPartialTick();
        // Interpolates between last tick's and this tick's yaw; with partialTick 0.5, previousYaw
        // 0 and yaw 18 the result is 9.
        float yaw = Mth.m_14179_(partialTick, pose.previousYaw, pose.yaw);
        setWallBodyYaw(player, yaw);
        applyWallRenderTransform(event.getPoseStack(), player, yaw,
                Mth.m_14179_(partialTick, pose.previousRoll, pose.roll));
        // Set only after push and transform, so Post never pops a level that was not pushed.
        player.getPersistentData().m_128379_("anime_wall_walk_pose_pushed", true);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerPost(RenderPlayerEvent.Post event) {
        super.renderPlayerPost(event);
        Player player = event.getEntity();
        // Without the flag nothing was pushed this frame, so nothing may be popped or restored.
        if (!player.getPersistentData().m_128471_("anime_wall_walk_pose_pushed")) return;
        event.getPoseStack().m_85849_();
        player.f_20883_ = player.getPersistentData().m_128457_("anime_wall_walk_saved_yaw");
        player.f_20884_ = player.getPersistentData().m_128457_("anime_wall_walk_saved_previous_yaw");
        player.getPersistentData().m_128379_("anime_wall_walk_pose_pushed", false);
    }

    /**
     * Reports gravity ignored for any attached direction, i.e. any value other than UP.
     */
    public boolean isIgnoringGravity(LivingEntity entity) {
        return entity instanceof Player player
                && AnimePlayerUtil.isChakraControlEnabled(player)
                && player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(ILegendsPlayer::getWallClimbingState)
                .map(dir -> dir != Direction.UP)
                .orElse(false);
    }

    /**
     * Charges nothing; the only refusal is when m_20202_ is non-null, and the message shows on
     * every tick that happens.
     */
    public boolean handleCost(Player player) {
        if (player.m_20202_() != null) {
            player.m_5661_(Component.m_237113_("Cannot use while riding").m_130940_(ChatFormatting.YELLOW), true);
            return false;
        }
        return true;
    }

    private void updateWallCrawl(Player player, ILegendsPlayer cap) {
        // The hold count is updated every tick, attached or not, so tryAttachToWall sees how long
        // Jump has been held.
        syncWallHoldDuration(player, cap);

        // A failing condition detaches only players whose gravity this ability switched off;
        // others are left as they are.
        if (!canUseChakraWallCrawl(player)) {
            if (ownsWallMovement(player)) detachFromWall(player, cap);
            return;
        }
        // Not yet attached and no wall qualifies, so there is nothing to move this tick.
        if (!ownsWallMovement(player) && !tryAttachToWall(player, cap)) return;

        Direction attachedDirection = cap.getWallClimbingState();
        // Desired movement in world space, built from the forward and lateral axes relative to the
        // attached face.
        Vec3 desiredMovement = getWallMotionInput(player, attachedDirection);

        // An ongoing ledge climb takes over the whole tick until tickMantle finishes or aborts it.
        if (mantles.containsKey(player)) {
            tickMantle(player, cap);
            return;
        }

        // An upward component above 0.2 means climb input; a ledge target at most one block above
        // the feet starts a mantle instead of normal motion.
        if (desiredMovement.f_82480_ > 0.2) {
            Vec3 mantleTarget = findMantleTargetFeet(player, attachedDirection);
            if (mantleTarget != null && mantleTarget.f_82480_ - player.m_20186_() <= 1.0) {
                mantles.put(player, new WallMantle(player, mantleTarget, isSprintHeld(player)));
                tickMantle(player, cap);
                return;
            }
        }

        // The contact may move to the face the player is steering toward, which is how outer and
        // inner corners are taken.
        WallContact contact = resolveWallContact(player, attachedDirection, desiredMovement);
        // Detach when no wall is in reach, or when S is held while m_20096_ reports true.
        if (contact == null || (player.m_20096_() && getForwardAxis(player) < 0.0d)) {
            detachFromWall(player, cap);
            return;
        }

        Direction nextDirection = contact.face();
        // Input is rebuilt for the chosen face because the same keys map to other world directions
        // on a new face.
        desiredMovement = getWallMotionInput(player, nextDirection);
        // Running needs both Sprint and movement input, i.e. squared length over 0.001, so
        // standing still with Sprint held still counts as crawling.
        boolean running = isSprintHeld(player) && desiredMovement.m_82556_() > 0.001;
        Vec3 motion = player.m_20184_();
        // On a face change the current velocity is rotated from the old normal to the new one and
        // face switching is frozen for 8 ticks so the new contact can settle.
        if (nextDirection != attachedDirection) {
            Vector3d turned = ChakraWallMotion.turnVelocity(vector(motion),
                    vector(Vec3.m_82528_(attachedDirection.m_122436_())),
                    vector(Vec3.m_82528_(nextDirection.m_122436_())));
            motion = new Vec3(turned.x, turned.y, turned.z);
            player.getPersistentData().m_128356_(CORNER_AFTER_TAG, player.m_9236_().m_46467_() + 8);
        }
        cap.setWallClimbingState(nextDirection);
        cap.setWallRunning(running);

        double speed = running ? wallRunSpeed : wallCrawlSpeed;
        Vec3 wallNormal = Vec3.m_82528_(nextDirection.m_122436_());
        // ChakraWallMotion.move gets the measured gap and the target gap from wallGap(height,
        // width) so it can pull toward or push off the wall.
        Vector3d adjusted = ChakraWallMotion.move(vector(motion), vector(desiredMovement), vector(wallNormal), speed,
                contact.gap(), ChakraWallMotion.wallGap(player.m_20206_(), player.m_20205_()));
        // Called every tick; only the first call after attaching saves the previous gravity flag.
        holdWallGravity(player);
        player.f_19789_ = 0.0F;
        com.tihyo.legends.sekclib.util.PlayerUtil.setVelocity(player, adjusted.x, adjusted.y, adjusted.z, true);
        // Distance grows by input length times speed; one unit of input while crawling adds 0.35
        // per tick.
        cap.setClimbingDistance(cap.getClimbingDistance() + (float) desiredMovement.m_82553_() * (float) speed);
    }

    /**
     * While Jump is held the count rises by one per tick up to attachHoldTicks + 4, which is 6
     * with the default of 2; releasing Jump resets it to 0.
     */
    private void syncWallHoldDuration(Player player, ILegendsPlayer cap) {
        if (isJumpHeld(player)) {
            cap.setWallCrawlHoldDuration(Math.min(cap.getWallCrawlHoldDuration() + 1, attachHoldTicks + 4));
        } else {
            cap.setWallCrawlHoldDuration(0);
        }
    }

    /**
     * Every gate must pass, including the hold count and the post-detach lockout in
     * ATTACH_AFTER_TAG.
     */
    private boolean tryAttachToWall(Player player, ILegendsPlayer cap) {
        if (!canUseChakraWallCrawl(player) || !canStartWallMovement(player)
                || !isJumpHeld(player) || cap.getWallCrawlHoldDuration() < attachHoldTicks
                || player.m_9236_().m_46467_() < player.getPersistentData().m_128454_(ATTACH_AFTER_TAG)) return false;

        WallContact best = null;
        // Starts below any reachable score so the first face passing the filters is kept.
        double bestScore = -10.0;
        for (Direction direction : HORIZONTAL_DIRECTIONS) {
            WallContact contact = wallContact(player, direction);
            double facing = player.m_20154_().m_82526_(Vec3.m_82528_(direction.m_122436_()));
            // Faces are skipped with a gap over 0.48 or a look alignment of 0.1 or less; the score
            // is alignment minus gap, so alignment 0.9 with gap 0.1 (0.8) beats alignment 0.6 with
            // gap 0.0 (0.6).
            if (contact == null || contact.gap() > 0.48 || facing <= 0.1 || facing - contact.gap() <= bestScore) continue;
            best = contact;
            bestScore = facing - contact.gap();
        }
        if (best == null) return false;

        cap.setWallClimbingState(best.face());
        // Attaching switches gravity off at once; updateWallCrawl then moves the player along the
        // chosen face.
        holdWallGravity(player);
        return true;
    }

    /**
     * Allows attaching with no animation playing, during this ability's own hand-sign animation
     * while active, or during a MOVEMENT-category library animation.
     */
    private boolean canStartWallMovement(Player player) {
        if (!AnimationHelper.isInAnimation(player)) return true;
        String active = AnimationHelper.getActiveAnimation(player);
        if (isActive(player) && AnimeAnimations.HAND_SIGN_ONE.getName().equals(active)) return true;
        return AnimationHelper.getAnimationFromName(active) instanceof LegendsLibraryAnimation animation
                && animation.getCategory() == LegendsPlayerAnimator.AnimationCategory.MOVEMENT;
    }

    /**
     * Every condition must hold; it is checked on each crawl tick and in the tick-end cleanup, so
     * changing it also detaches players already on a wall.
     */
    private boolean canUseChakraWallCrawl(Player player) {
        return AnimePlayerUtil.isChakraControlEnabled(player)
                && com.tihyo.legends.utils.EntityHelper.hasAbility(player, this)
                && player.m_6084_()
                && !player.m_20159_()
                && !player.m_6144_()
                && !com.tihyo.legends.utils.EntityHelper.isMovementRestricted(player)
                && !com.tihyo.legends.utils.EntityHelper.isMovementImpaired(player)
                && !player.m_5833_()
                && !player.m_6067_()
                && !player.m_20143_()
                && !player.m_21255_()
                && !player.m_21209_()
                && !player.m_5803_()
                && !player.m_150110_().f_35935_
                && !player.m_20072_();
    }

    /**
     * face points from the player into the wall; gap is the distance from the body edge to the
     * wall surface and may be as low as -0.06 when slightly overlapping.
     */
    private record WallContact(Direction face, double gap) {}

    /**
     * May return null, which makes updateWallCrawl detach.
     */
    @Nullable
    private WallContact resolveWallContact(Player player, Direction current, Vec3 desired) {
        WallContact currentContact = wallContact(player, current);
        // During the corner lock the current face is kept even if it has lost contact.
        if (player.m_9236_().m_46467_() < player.getPersistentData().m_128454_(CORNER_AFTER_TAG))
            return currentContact;
        if (desired.m_165925_() > 0.001) {
            // Candidate is the side face closest to the horizontal part of the desired movement.
            Direction candidate = Direction.m_122366_(desired.f_82479_, 0, desired.f_82481_);
            WallContact candidateContact = wallContact(player, candidate);
            double clearance = ChakraWallMotion.wallGap(player.m_20206_(), player.m_20205_());
            // Switches when the candidate wall is in reach and either the current one is lost or
            // the candidate is already within clearance plus 0.025.
            if (candidateContact != null && (currentContact == null || candidateContact.gap() < clearance + 0.025))
                return candidateContact;
        }
        return currentContact;
    }

    @Nullable
    private WallContact wallContact(Player player, Direction direction) {
        // Vertical directions never produce a contact.
        if (!direction.m_122434_().m_122479_()) return null;
        Vec3 inward = Vec3.m_82528_(direction.m_122436_());
        // Horizontal perpendicular to the inward normal, used to spread rays across the body.
        Vec3 right = new Vec3(inward.f_82481_, 0.0, -inward.f_82479_);
        double radius = player.m_20205_() * 0.5;
        // Reach beyond the body edge is at least 0.48, or the target gap plus 0.2 if that is
        // larger.
        double maximum = Math.max(0.48, ChakraWallMotion.wallGap(player.m_20206_(), player.m_20205_()) + 0.2);
        double gap = Double.MAX_VALUE;
        // Six rays in all: two heights (0.2 above the feet and 65% of the height) times three side
        // offsets.
        for (double height : new double[]{0.2, player.m_20206_() * 0.65}) {
            for (double side : new double[]{-0.2, 0.0, 0.2}) {
                Vec3 start = player.m_20182_().m_82549_(right.m_82490_(side)).m_82520_(0.0, height, 0.0);
                Vec3 end = start.m_82549_(inward.m_82490_(radius + maximum));
                BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(start, end,
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                // Ignores misses, hits flagged by m_82436_, and hits on any face other than the
                // one turned toward the player.
                if (hit.m_6662_() != HitResult.Type.BLOCK || hit.m_82436_()
                        || hit.m_82434_() != direction.m_122424_()) continue;
                // Ray length to the hit minus half the width; with width 0.6 and a hit 0.4 away
                // the gap is 0.1.
                double current = hit.m_82450_().m_82554_(start) - radius;
                if (current < -0.06 || current > maximum) continue;
                gap = Math.min(gap, current);
            }
        }
        // The smallest gap of all rays wins; Double.MAX_VALUE marks that no ray hit.
        return gap == Double.MAX_VALUE ? null : new WallContact(direction, gap);
    }

    /**
     * True when the point lies inside any collision box of its block, with 0.0001 tolerance on
     * every side; empty shapes give false.
     */
    private boolean hasSolidCollisionAtProbe(Player player, Vec3 feetPos) {
        BlockPos pos = BlockPos.m_274446_(feetPos);
        BlockState state = player.m_9236_().m_8055_(pos);
        if (state.m_60795_()) return false;

        VoxelShape shape = state.m_60812_(player.m_9236_(), pos);
        if (shape.m_83281_()) return false;

        double localX = feetPos.f_82479_ - pos.m_123341_();
        double localY = feetPos.f_82480_ - pos.m_123342_();
        double localZ = feetPos.f_82481_ - pos.m_123343_();
        double eps = 0.0001;
        for (AABB box : shape.m_83299_()) {
            if (localX >= box.f_82288_ - eps && localX <= box.f_82291_ + eps
                    && localY >= box.f_82289_ - eps && localY <= box.f_82292_ + eps
                    && localZ >= box.f_82290_ - eps && localZ <= box.f_82293_ + eps) {
                return true;
            }
        }

        return false;
    }

    /**
     * Converts the forward and lateral axes into a world vector along the face via
     * ChakraWallMotion.direction.
     */
    private Vec3 getWallMotionInput(Player player, Direction attachedDirection) {
        Vector3d movement = ChakraWallMotion.direction(vector(Vec3.m_82528_(attachedDirection.m_122436_())),
                getForwardAxis(player), getWallLateralAxis(player));
        return new Vec3(movement.x, movement.y, movement.z);
    }

    private static Vector3d vector(Vec3 value) {
        return new Vector3d(value.f_82479_, value.f_82480_, value.f_82481_);
    }

    /**
     * Overwrites the rotation and both body yaw fields; renderPlayerPre saved the fields first and
     * renderPlayerPost restores them.
     */
    private void setWallBodyYaw(Player player, float yaw) {
        player.m_5618_(yaw);
        player.f_20883_ = yaw;
        player.f_20884_ = yaw;
    }

    /**
     * tick starts at Integer.MIN_VALUE so the first update never matches; initialized makes the
     * first update snap yaw instead of turning; idleTicks counts updates without movement.
     */
    private static class WallPose {
        int tick = Integer.MIN_VALUE;
        int idleTicks;
        float roll;
        float previousRoll;
        float yaw;
        float previousYaw;
        boolean initialized;
        boolean moving;
        LegendsLibraryAnimation clip;
        ChakraWallAnimator animator;
    }

    /**
     * Two-phase climb: lift rises straight up to the landing height at the starting x and z, then
     * the crossing phase moves across to landing.
     */
    private static class WallMantle {
        final Vec3 lift;
        final Vec3 landing;
        final boolean running;
        boolean crossing;
        int ticks;

        WallMantle(Player player, Vec3 landing, boolean running) {
            lift = new Vec3(player.m_20185_(), landing.f_82480_, player.m_20189_());
            this.landing = landing;
            this.running = running;
        }
    }

    private void tickMantle(Player player, ILegendsPlayer cap) {
        WallMantle mantle = mantles.get(player);
        if (mantle == null) return;
        mantle.ticks++;

        // Gives up after 40 ticks or when forward input is released, stopping all motion.
        if (mantle.ticks > 40 || getForwardAxis(player) <= 0.0) {
            mantles.remove(player);
            com.tihyo.legends.sekclib.util.PlayerUtil.setVelocity(player, 0, 0, 0, true);
            return;
        }
        // Switches to crossing once the feet are within 0.025 below the lift height.
        if (!mantle.crossing && player.m_20186_() >= mantle.lift.f_82480_ - 0.025) {
            mantle.crossing = true;
        }
        Vec3 target = mantle.crossing ? mantle.landing : mantle.lift;
        Vec3 delta = target.m_82546_(player.m_20182_());
        // Arrival is a squared distance under 0.0064, i.e. within 0.08 blocks; the player is
        // released with a push along the old wall direction, 0.45 running or 0.18 walking.
        if (mantle.crossing && delta.m_82556_() < 0.0064) {
            Direction attached = cap.getWallClimbingState();
            detachFromWall(player, cap);
            Vec3 push = Vec3.m_82528_(attached.m_122436_()).m_82490_(mantle.running ? 0.45 : 0.18);
            com.tihyo.legends.sekclib.util.PlayerUtil.setVelocity(player, push.f_82479_, 0.0, push.f_82481_, true);
            return;
        }
        double speed = mantle.running ? 0.4 : 0.24;
        // Steps are capped at the speed; a remaining 1.0 blocks while walking moves 0.24 this
        // tick, and shorter remainders are taken whole.
        Vec3 motion = delta.m_82553_() > speed ? delta.m_82541_().m_82490_(speed) : delta;
        // Each step is swept for collisions; a blocked step aborts the climb and stops the player.
        if (!canSweepFeetPosition(player, player.m_20182_(), player.m_20182_().m_82549_(motion))) {
            mantles.remove(player);
            com.tihyo.legends.sekclib.util.PlayerUtil.setVelocity(player, 0, 0, 0, true);
            return;
        }
        holdWallGravity(player);
        cap.setWallRunning(mantle.running);
        player.f_19789_ = 0.0F;
        com.tihyo.legends.sekclib.util.PlayerUtil.setVelocity(player, motion.f_82479_, motion.f_82480_, motion.f_82481_, true);
    }

    @Nullable
    private Vec3 findMantleTargetFeet(Player player, Direction attachedDirection) {
        // Both vectors point from the player toward the wall.
        Vec3 wallNormal = Vec3.m_82528_(attachedDirection.m_122436_()).m_82541_();
        Vec3 inwardDirection = Vec3.m_82528_(attachedDirection.m_122436_()).m_82541_();
        Vec3 alongWall = new Vec3(wallNormal.f_82481_, 0.0d, -wallNormal.f_82479_);

        // 5 lateral offsets times 4 depths times 4 heights give 80 probes, merged into distinct
        // block positions by the insertion-ordered set.
        double[] lateralOffsets = {0.0d, -0.35d, 0.35d, -0.55d, 0.55d};
        double[] depthOffsets = {0.55d, 0.75d, 0.95d, 1.15d};
        double[] probeHeights = {0.9d, 1.2d, 1.5d, 1.8d};
        double[] inwardOffsets = {0.42d, 0.32d, 0.2d, 0.1d};
        double[] landingOffsets = {0.02d, 0.08d, 0.14d};

        Set<BlockPos> candidateBlocks = new LinkedHashSet<>();
        for (double lateralOffset : lateralOffsets) {
            Vec3 sampleBase = player.m_20182_().m_82549_(alongWall.m_82490_(lateralOffset));
            for (double depthOffset : depthOffsets) {
                for (double probeHeight : probeHeights) {
                    Vec3 probe = sampleBase
                            .m_82520_(0.0d, probeHeight, 0.0d)
                            .m_82549_(wallNormal.m_82490_(depthOffset));
                    candidateBlocks.add(BlockPos.m_274446_(probe));
                }
            }
        }

        // Highest candidates first, then the ones closest to the spot in front of the player
        BlockPos origin = BlockPos.m_274446_(player.m_20182_().m_82549_(wallNormal.m_82490_(0.75d)));
        List<BlockPos> orderedCandidates = new ArrayList<>(candidateBlocks);
        // Sort order: higher blocks first, then smaller distance to origin as given by m_123333_.
        orderedCandidates.sort((a, b) -> {
            int yCompare = Integer.compare(b.m_123342_(), a.m_123342_());
            if (yCompare != 0) return yCompare;
            return Integer.compare(a.m_123333_(origin), b.m_123333_(origin));
        });

        for (BlockPos supportBlock : orderedCandidates) {
            // Blocks with an empty collision shape cannot hold the player.
            if (!hasSupportCollision(player, supportBlock)) continue;

            for (double inwardOffset : inwardOffsets) {
                // Targets lie 0.42 down to 0.1 past the block centre toward the wall direction,
                // farthest first; for a block at x = 10 and normal (1, 0, 0), 0.42 gives targetX
                // 10.92.
                double targetX = supportBlock.m_123341_() + 0.5d + inwardDirection.f_82479_ * inwardOffset;
                double targetZ = supportBlock.m_123343_() + 0.5d + inwardDirection.f_82481_ * inwardOffset;
                OptionalDouble supportTop = getSupportTopY(player, supportBlock, targetX, targetZ);
                if (supportTop.isEmpty()) continue;

                for (double landingOffset : landingOffsets) {
                    // Feet go slightly above the support top, 0.02 to 0.14, trying the lowest
                    // first.
                    Vec3 target = new Vec3(targetX, supportBlock.m_123342_() + supportTop.getAsDouble() + landingOffset, targetZ);
                    if (!hasMantleSupport(player, target) || !canOccupyFeetPosition(player, target)) {
                        continue;
                    }
                    // The path check runs last as it samples many positions; the first target
                    // passing every check is returned.
                    if (hasClearMantlePath(player, target, inwardDirection)) {
                        return target;
                    }
                }
            }
        }

        return null;
    }

    private boolean hasSupportCollision(Player player, BlockPos blockPos) {
        BlockState blockState = player.m_9236_().m_8055_(blockPos);
        VoxelShape collisionShape = blockState.m_60812_(player.m_9236_(), blockPos);
        return !collisionShape.m_83281_();
    }

    /**
     * Returns the top of the highest collision box covering the given column, relative to the
     * block's base; the caller adds the block y.
     */
    private OptionalDouble getSupportTopY(Player player, BlockPos blockPos, double worldX, double worldZ) {
        BlockState blockState = player.m_9236_().m_8055_(blockPos);
        VoxelShape collisionShape = blockState.m_60812_(player.m_9236_(), blockPos);
        if (collisionShape.m_83281_()) return OptionalDouble.empty();

        double localX = worldX - blockPos.m_123341_();
        double localZ = worldZ - blockPos.m_123343_();
        double topY = Double.NEGATIVE_INFINITY;
        double surfaceBand = 0.0001d;
        for (AABB box : collisionShape.m_83299_()) {
            if (localX >= box.f_82288_ - surfaceBand && localX <= box.f_82291_ + surfaceBand
                    && localZ >= box.f_82290_ - surfaceBand && localZ <= box.f_82293_ + surfaceBand) {
                topY = Math.max(topY, box.f_82292_);
            }
        }

        return topY == Double.NEGATIVE_INFINITY ? OptionalDouble.empty() : OptionalDouble.of(topY);
    }

    /**
     * Shifts the player's box so its feet sit at feetPos, grows it by 0.0001, and lets the level
     * check decide if that box can be occupied.
     */
    private boolean canOccupyFeetPosition(Player player, Vec3 feetPos) {
        AABB eyeRange = player.m_20191_()
                .m_82386_(feetPos.f_82479_ - player.m_20185_(), feetPos.f_82480_ - player.m_20186_(), feetPos.f_82481_ - player.m_20189_())
                .m_82406_(0.0001d);
        return player.m_9236_().m_45756_(player, eyeRange);
    }

    /**
     * Checks the same two legs tickMantle follows: straight up to landing height, then across to
     * the landing.
     */
    private boolean hasClearMantlePath(Player player, Vec3 landingFeet, Vec3 inwardOffset) {
        Vec3 start = player.m_20182_();
        Vec3 lift = new Vec3(start.f_82479_, landingFeet.f_82480_, start.f_82481_);
        if (!canSweepFeetPosition(player, start, lift)) return false;
        return canSweepFeetPosition(player, lift, landingFeet);
    }

    /**
     * Samples roughly every 0.16 blocks and never fewer than two points; the start itself is not
     * sampled, only the points after it up to end.
     */
    private boolean canSweepFeetPosition(Player player, Vec3 start, Vec3 end) {
        double distance = start.m_82554_(end);
        int steps = Math.max(2, Mth.m_14165_(distance / 0.16d));
        for (int i = 1; i <= steps; i++) {
            Vec3 sample = start.m_165921_(end, (double) i / (double) steps);
            if (!canOccupyFeetPosition(player, sample)) return false;
        }
        return true;
    }

    /**
     * Requires solid collision 0.05 below the landing feet.
     */
    private boolean hasMantleSupport(Player player, Vec3 landingFeet) {
        Vec3 probe = landingFeet.m_82520_(0.0d, -0.05d, 0.0d);
        return hasSolidCollisionAtProbe(player, probe);
    }

    private void detachFromWall(Player player, ILegendsPlayer cap) {
        // Mantle state is dropped even for players this ability does not own.
        mantles.remove(player);
        // Without ownership the capability and gravity are not touched, so another source's wall
        // or gravity state survives.
        if (!ownsWallMovement(player)) return;
        cap.setWallClimbingState(Direction.UP);
        cap.setWallRunning(false);
        cap.setClimbingDistance(0.0F);
        cap.setWallCrawlHoldDuration(0);
        // Restores the gravity flag saved by holdWallGravity; an absent tag reads as false.
        player.m_20242_(player.getPersistentData().m_128471_(PREVIOUS_GRAVITY_TAG));
        player.getPersistentData().m_128473_(WALL_GRAVITY_TAG);
        player.getPersistentData().m_128473_(PREVIOUS_GRAVITY_TAG);
        // Blocks re-attaching for 8 ticks of game time.
        player.getPersistentData().m_128356_(ATTACH_AFTER_TAG, player.m_9236_().m_46467_() + 8);
        // Only the three wall animations are reset, so an unrelated animation keeps playing.
        String active = AnimationHelper.getActiveAnimation(player);
        if (active.equals(AnimeAnimations.WALL_WALK.getName())
                || active.equals(AnimeAnimations.WALL_RUN.getName())
                || active.equals(AnimeAnimations.WALL_WALK_STILL.getName())) {
            AnimationHelper.resetAnimation(player);
        }
    }

    private boolean ownsWallMovement(Player player) {
        return player.getPersistentData().m_128471_(WALL_GRAVITY_TAG);
    }

    /**
     * The previous flag is saved only on the first call; later calls would otherwise store the
     * already-forced true.
     */
    private void holdWallGravity(Player player) {
        if (!ownsWallMovement(player)) {
            player.getPersistentData().m_128379_(PREVIOUS_GRAVITY_TAG, player.m_20068_());
            player.getPersistentData().m_128379_(WALL_GRAVITY_TAG, true);
        }
        player.m_20242_(true);
    }

    private void cleanupWallMovement(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Runs once per tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        // This branch only removes the local pose when the mode is off, the player is not attached
        // or the ability is gone.
        if (player.m_9236_().f_46443_) {
            if (!AnimePlayerUtil.isChakraControlEnabled(player)
                    || !isWallAttached(player)
                    || !com.tihyo.legends.utils.EntityHelper.hasAbility(player, this)) {
                clearWallPose(player);
            }
            return;
        }
        // Losing the ability switches the mode off and syncs the change.
        if (!com.tihyo.legends.utils.EntityHelper.hasAbility(player, this)
                && AnimePlayerUtil.isChakraControlEnabled(player)) {
            AnimePlayerUtil.getCapability(player).ifPresent(iAnime -> {
                iAnime.setChakraControlEnabled(false);
                iAnime.syncToAll();
            });
        }
        // Players this ability does not own need no detach.
        if (!ownsWallMovement(player)) return;
        if (!canUseChakraWallCrawl(player) || !isWallAttached(player)) {
            player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> detachFromWall(player, cap));
        }
    }

    /**
     * Detaches, then removes stored inputs and timers; with INPUT_RECEIVED_TAG gone the getters
     * fall back to vanilla fields until the next capture.
     */
    private void clearWallState(Player player) {
        if (player.m_9236_().f_46443_) return;
        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> detachFromWall(player, cap));
        for (String key : new String[]{INPUT_RECEIVED_TAG, INPUT_JUMP_TAG, INPUT_FORWARD_TAG,
                INPUT_BACK_TAG, INPUT_LEFT_TAG, INPUT_RIGHT_TAG, INPUT_SPRINT_TAG, ATTACH_AFTER_TAG, CORNER_AFTER_TAG})
            player.getPersistentData().m_128473_(key);
    }

    private void onWallLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        clearWallState(event.getEntity());
    }

    private void onWallDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        clearWallState(event.getEntity());
    }

    /**
     * Returns false when the capability is missing.
     */
    private boolean isWallAttached(Player player) {
        return player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(this::isWallAttached)
                .orElse(false);
    }

    /**
     * UP means not attached; every other direction means attached.
     */
    private boolean isWallAttached(ILegendsPlayer cap) {
        return cap.getWallClimbingState() != Direction.UP;
    }

    /**
     * Requires a non-empty state for which m_60838_ is true; used to find ground when leaving
     * water.
     */
    private boolean isSolidClimbBlock(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_() && state.m_60838_(level, pos);
    }

    /**
     * Each tag gets the state at a fixed index in the key map, and INPUT_RECEIVED_TAG is set so
     * those tags take over from vanilla input.
     */
    public void captureMovementInput(Player player, Map<Integer, Boolean> keyMap) {
        player.getPersistentData().m_128379_(INPUT_RECEIVED_TAG, true);
        player.getPersistentData().m_128379_(INPUT_JUMP_TAG, getKeyState(keyMap, 21));
        player.getPersistentData().m_128379_(INPUT_FORWARD_TAG, getKeyState(keyMap, 17));
        player.getPersistentData().m_128379_(INPUT_BACK_TAG, getKeyState(keyMap, 18));
        player.getPersistentData().m_128379_(INPUT_LEFT_TAG, getKeyState(keyMap, 19));
        player.getPersistentData().m_128379_(INPUT_RIGHT_TAG, getKeyState(keyMap, 20));
        player.getPersistentData().m_128379_(INPUT_SPRINT_TAG, getKeyState(keyMap, 15));
    }

    /**
     * A missing or null entry counts as not pressed.
     */
    private boolean getKeyState(Map<Integer, Boolean> keyMap, int index) {
        return Boolean.TRUE.equals(keyMap.get(index));
    }

    private boolean getStoredInput(Player player, String key) {
        return player.getPersistentData().m_128471_(key);
    }

    private boolean hasStoredDirectionalInput(Player player) {
        return Math.abs(getForwardAxis(player)) > 0.0001d || Math.abs(getLateralAxis(player)) > 0.0001d;
    }

    /**
     * Stored input wins after the first capture; before that the accessor's jumping flag is used.
     */
    private boolean isJumpHeld(Player player) {
        return getStoredInput(player, INPUT_RECEIVED_TAG)
                ? getStoredInput(player, INPUT_JUMP_TAG)
                : ((LivingEntityAccessor) player).isJumping();
    }

    private boolean isSprintHeld(Player player) {
        return getStoredInput(player, INPUT_RECEIVED_TAG)
                ? getStoredInput(player, INPUT_SPRINT_TAG)
                : player.m_20142_();
    }

    /**
     * Yields 1, 0 or -1; holding both forward and back cancels to 0.
     */
    private double getForwardAxis(Player player) {
        if (getStoredInput(player, INPUT_RECEIVED_TAG)) {
            return (getStoredInput(player, INPUT_FORWARD_TAG) ? 1 : 0)
                    - (getStoredInput(player, INPUT_BACK_TAG) ? 1 : 0);
        }
        return Math.signum(player.f_20902_);
    }

    private double getLateralAxis(Player player) {
        return getWallLateralAxis(player);
    }

    /**
     * The left key counts as +1 and the right key as -1, with the same cancellation rule.
     */
    private double getWallLateralAxis(Player player) {
        if (getStoredInput(player, INPUT_RECEIVED_TAG)) {
            return (getStoredInput(player, INPUT_LEFT_TAG) ? 1 : 0)
                    - (getStoredInput(player, INPUT_RIGHT_TAG) ? 1 : 0);
        }
        return Math.signum(player.f_20900_);
    }

    @OnlyIn(Dist.CLIENT)
    private WallPose updateWallPose(Player player, Direction wallDirection) {
        WallPose pose = wallPoses.computeIfAbsent(player, ignored -> new WallPose());
        if (pose.tick == player.f_19797_) return pose;

        pose.tick = player.f_19797_;
        pose.previousRoll = pose.roll;
        pose.previousYaw = pose.yaw;
        if (!pose.initialized) {
            pose.previousYaw = pose.yaw = wallDirection.m_122435_();
            pose.initialized = true;
        }
        // Yaw turns toward the wall's yaw by at most 18 degrees per tick.
        pose.yaw = ChakraWallMotion.approachAngle(pose.yaw, wallDirection.m_122435_(), 18.0F);

        Vec3 wallNormal = Vec3.m_82528_(wallDirection.m_122436_());
        // When m_7578_ is true the intended input is used, otherwise the real displacement since
        // the previous position.
        Vec3 movement = player.m_7578_() ? getWallMotionInput(player, wallDirection)
                : player.m_20182_().m_82546_(new Vec3(player.f_19790_, player.f_19791_, player.f_19792_));
        // Removes the part along the wall normal so only motion across the wall counts.
        movement = movement.m_82546_(wallNormal.m_82490_(movement.m_82526_(wallNormal)));
        // Moving means a squared length over 0.0064 and under 9, i.e. more than 0.08 and less than
        // 3 blocks per tick.
        boolean moving = movement.m_82556_() > 0.0064 && movement.m_82556_() < 9.0;
        if (moving) {
            pose.idleTicks = 0;
            pose.moving = true;
            float targetRoll = ChakraWallMotion.roll(vector(movement), vector(wallNormal));
            float rollDelta = Math.abs(Mth.m_14177_(targetRoll - pose.roll));
            // A roll change of 100 degrees or more is accepted only for input-driven motion or a
            // squared length over 0.04, so small jitter cannot flip the model.
            if (player.m_7578_() || rollDelta < 100.0F || movement.m_82556_() > 0.04)
                pose.roll = ChakraWallMotion.approachAngle(pose.roll, targetRoll, 18.0F);
        } else if (++pose.idleTicks >= 4) {
            pose.moving = false;
        }
        return pose;
    }

    private LegendsLibraryAnimation getDesiredWallAnimation(Player player, WallPose pose) {
        boolean running = player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(ILegendsPlayer::isWallRunning).orElse(false);
        // Running only matters while moving; a still player gets the idle clip either way.
        return pose.moving ? (running ? AnimeAnimations.WALL_RUN : AnimeAnimations.WALL_WALK)
                : AnimeAnimations.WALL_WALK_STILL;
    }

    @OnlyIn(Dist.CLIENT)
    private void playWallAnimationIfNeeded(Player player, LegendsLibraryAnimation animation, WallPose pose) {
        if (!(player instanceof IAnimatedPlayer animatedPlayer)) return;
        ModifierLayer<LegendsPlayerAnimator> layer = (ModifierLayer<LegendsPlayerAnimator>) animatedPlayer.playerAnimator_getAnimation(ResourceLocation.fromNamespaceAndPath("legendsmod", "layer_loc"));
        if (layer == null) return;
        LegendsPlayerAnimator current = layer.getAnimation();
        // An active animation whose category ordinal is below MOVEMENT keeps priority over the
        // wall clip.
        if (current != null && current.isActive() && current.getCategory().ordinal()
                < LegendsPlayerAnimator.AnimationCategory.MOVEMENT.ordinal()) return;
        // The same clip with our own animator still active is left running instead of restarting.
        if (pose.clip == animation && current == pose.animator && current.isActive()) return;

        KeyframeAnimation data = LegendsAnimations.LIBRARY_ANIMATION_MAP.get(
                ResourceLocation.fromNamespaceAndPath(animation.getModID(), animation.getName()));
        // An animation missing from the library map is silently skipped.
        if (data == null) return;
        // A new animator is built on each clip switch, with the run flag set for the running clip.
        pose.animator = new ChakraWallAnimator(data, player, animation == AnimeAnimations.WALL_RUN);
        pose.clip = animation;
        layer.setAnimation(pose.animator);
    }

    @OnlyIn(Dist.CLIENT)
    private void clearWallPose(Player player) {
        // Only clears the layer if our animator is still the one on it, so an animation set
        // elsewhere is kept.
        WallPose pose = wallPoses.remove(player);
        if (pose == null || !(player instanceof IAnimatedPlayer animatedPlayer)) return;
        ModifierLayer<LegendsPlayerAnimator> layer = (ModifierLayer<LegendsPlayerAnimator>) animatedPlayer.playerAnimator_getAnimation(ResourceLocation.fromNamespaceAndPath("legendsmod", "layer_loc"));
        if (layer != null && layer.getAnimation() == pose.animator) layer.setAnimation(null);
    }

    @OnlyIn(Dist.CLIENT)
    private void applyWallRenderTransform(PoseStack poseStack, Player player, float yaw, float roll) {
        // Pivot at half the player's height, so the model rotates around its middle.
        double widthCenter = player.m_20206_() * 0.5;
        poseStack.m_85837_(0, widthCenter, 0);
        // Undoes the yaw, applies roll and a fixed -90 degree tip on other axes, then re-applies
        // the yaw so the tip happens in the wall's own frame.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(roll));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_85837_(0, -widthCenter, 0);
    }

    /**
     * Water Walk logic
     */

    private void updatePlayerMovement(Player player) {
        // During grace the surface does not hold the player, letting a jump or exit leave the
        // water.
        if (isWaterJumpGraceActive(player)) return;

        WaterChecks checks = checkSteadyNormalFastPush(player);
        // No surface in the search window means nothing to do.
        if (!checks.supported()) return;

        Vec3 vec3 = player.m_20184_();
        double d = vec3.m_7098_();
        double targetY = checks.targetY();
        double yDelta = targetY - player.m_20186_();
        boolean jumpHeld = isJumpHeld(player);
        // Near the surface means within 0.12 of the target height.
        boolean nearSurface = Math.abs(yDelta) <= 0.12D;
        // Rising means upward speed above 0.31, or any upward speed with Jump held; rising players
        // keep their vertical speed.
        boolean rising = d > 0.31D || (d > 0.0D && jumpHeld);
        // Jump at the surface with upward speed not above the jump velocity launches the player.
        if (jumpHeld && nearSurface && d <= waterWalkJumpVelocity) {
            releaseFromWater(player, false);
            return;
        }

        if (!rising) {
            if (yDelta > 0.01D) {
                // Below the target the player is lifted: max(d, yDelta*0.35+0.08), capped at 0.30;
                // with yDelta 0.5 and d -0.08 the result is 0.255.
                d = Math.min(Math.max(d, yDelta * 0.35D + 0.08D), 0.30D);
            } else {
                // Above the target while not rising the player is snapped down onto the surface.
                if (yDelta < -0.01D && d <= 0.0D) {
                    player.m_6034_(player.m_20185_(), targetY, player.m_20189_());
                }
                d = 0.0D;
                vec3 = applyWaterSurfaceMotion(player, vec3);
                // Ground ahead in the input direction ends water walking with a step-out.
                if (tryStepOntoGroundFromWater(player, vec3, targetY)) return;

                // When f_19862_ is set and there is directional input, a small hop with grace
                // clears the edge.
                if (player.f_19862_ && hasStoredDirectionalInput(player)) {
                    setWaterJumpGrace(player);
                    player.m_6001_(vec3.m_7096_(), waterWalkStepUpVelocity, vec3.m_7094_());
                    player.f_19864_ = true;
                    return;
                }

                player.m_6853_(true);
                player.m_183634_();
                player.f_19864_ = true;
                if (player.m_21255_()) player.m_36321_();
                // Sprint is only switched on with Sprint and forward held and every player check
                // in this condition passing.
                if (isSprintHeld(player) && getForwardAxis(player) > 0.0D && !player.m_6047_() && !player.m_6117_() && (player.m_36324_().m_38702_() > 6 || player.m_150110_().f_35936_) && !com.tihyo.legends.utils.EntityHelper.isMovementRestricted(player)) {
                    player.m_6858_(true);
                }
                // Keeps the water-moving counter refreshed each tick the player runs forward on
                // water.
                if (shouldMarkWaterRunning(player)) {
                    player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> cap.setWaterMovingTicks(waterMovementTicks));
                }

                float swim = (float) Math.min(0.1D, player.m_20184_().m_165924_());
                // Eases the field 40% toward the horizontal speed capped at 0.1; from 0 with speed
                // 0.1 it becomes 0.04.
                player.f_36100_ += (swim - player.f_36100_) * 0.4F;
            }
        }

        // Writes the chosen vertical speed with the possibly adjusted horizontal motion.
        player.m_6001_(vec3.m_7096_(), d, vec3.m_7094_());
    }

    private boolean tryReleaseFromWater(Player player) {
        WaterChecks checks = checkSteadyNormalFastPush(player);
        // Launch is only allowed within 0.45 of the found surface; otherwise the caller continues
        // its normal tick.
        if (!checks.supported() || Math.abs(checks.targetY() - player.m_20186_()) > 0.45D) return false;

        // A burst requires m_6144_ to be true and the passive chakra ability; otherwise a plain
        // jump.
        boolean chakraBurst = player.m_6144_()
                && com.tihyo.legends.utils.EntityHelper.hasAbility(player, (MobEffect) AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get());
        releaseFromWater(player, chakraBurst);
        return true;
    }

    private void releaseFromWater(Player player, boolean chakraBurst) {
        Vec3 previousMotion = player.m_20184_();
        // Grace is set first so the next updates do not pull the player back down.
        setWaterJumpGrace(player);
        player.m_6853_(false);
        player.m_183634_();
        // Lifted 0.03 above the current position.
        player.m_6034_(player.m_20185_(), player.m_20186_() + 0.03D, player.m_20189_());

        if (chakraBurst) {
            // Level is at least 1; level 1 gives forward 0.6 and lift 0.55, level 3 gives forward
            // 0.9 and lift 0.65.
            int level = Math.max(1, AnimePlayerUtil.getChakraControlLevel(player));
            double forwardBoost = 0.45D + level * 0.15D;
            double liftBoost = 0.50D + level * 0.05D;
            Vec3 look = player.m_20154_();
            Vec3 flatLook = new Vec3(look.m_7096_(), 0.0D, look.m_7094_());
            // A near-vertical look has no usable flat part, so the direction comes from yaw
            // instead.
            if (flatLook.m_82556_() <= 1.0E-6D) {
                double yaw = Math.toRadians(player.m_146908_());
                flatLook = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
            } else flatLook = flatLook.m_82541_();
            player.m_20334_(flatLook.m_7096_() * forwardBoost, liftBoost, flatLook.m_7094_() * forwardBoost);
            AnimationHelper.playAnimation(player, AnimeAnimations.NARUTO_LEAP);
            AnimationHelper.setSpeedVisualOverride(player, 23);
            player.m_20260_(false);
            player.m_5496_(AnimeSounds.LEAP, 0.6F, 1.0F);
            spawnWaterReleaseParticles(player);
        } else {
            // Plain jump keeps horizontal motion and raises vertical speed to at least the jump
            // velocity.
            player.m_20334_(previousMotion.m_7096_(), Math.max(previousMotion.m_7098_(), waterWalkJumpVelocity), previousMotion.m_7094_());
        }
        player.f_19864_ = true;
    }

    private void setWaterJumpGrace(Player player) {
        setWaterJumpGrace(player, waterJumpGraceTicks);
    }

    /**
     * Overwrites any remaining grace rather than adding to it.
     */
    private void setWaterJumpGrace(Player player, int ticks) {
        player.getPersistentData().m_128405_(WATER_JUMP_GRACE_TAG, ticks);
    }

    private boolean isWaterJumpGraceActive(Player player) {
        return player.getPersistentData().m_128451_(WATER_JUMP_GRACE_TAG) > 0;
    }

    private void updateWaterJumpGrace(Player player) {
        int grace = player.getPersistentData().m_128451_(WATER_JUMP_GRACE_TAG);
        if (grace > 0) player.getPersistentData().m_128405_(WATER_JUMP_GRACE_TAG, grace - 1);
    }

    private void spawnWaterReleaseParticles(Player player) {
        // Ten particles within 0.25 horizontally and 0 to 0.35 above the feet.
        for (int i = 0; i < 10; i++) {
            double xOffset = (player.m_217043_().m_188500_() - 0.5D) * 0.5D;
            double yOffset = player.m_217043_().m_188500_() * 0.35D;
            double zOffset = (player.m_217043_().m_188500_() - 0.5D) * 0.5D;
            player.m_9236_().m_7106_(ParticleTypes.f_123759_,
                    player.m_20185_() + xOffset, player.m_20186_() + yOffset, player.m_20189_() + zOffset,
                    0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Tops up velocity along the input direction to the target speed without removing sideways
     * motion; with speed 0.11 and 0.05 already along input, 0.06 is added.
     */
    private Vec3 applyWaterSurfaceMotion(Player player, Vec3 motion) {
        Vec3 inputDirection = getWaterInputDirection(player);
        if (inputDirection == null) return motion;

        double speed = player.m_20142_() || isSprintHeld(player) ? waterRunSpeed : waterWalkSpeed;
        Vec3 currentHorizontalVelocity = new Vec3(motion.m_7096_(), 0.0D, motion.m_7094_());
        double currentProjectedSpeed = currentHorizontalVelocity.m_82526_(inputDirection);
        // Already at or above the target speed along input, motion is left unchanged.
        if (currentProjectedSpeed >= speed) return motion;

        Vec3 targetHorizontalVelocity = currentHorizontalVelocity.m_82549_(inputDirection.m_82490_(speed - currentProjectedSpeed));
        return new Vec3(targetHorizontalVelocity.m_7096_(), motion.m_7098_(), targetHorizontalVelocity.m_7094_());
    }

    /**
     * Probes the block row just under the surface at 0.35, 0.65 and 0.95 ahead along input and
     * steps out at the first one that qualifies.
     */
    private boolean tryStepOntoGroundFromWater(Player player, Vec3 motion, double waterSurfaceY) {
        Vec3 inputDirection = getWaterInputDirection(player);
        if (inputDirection == null) return false;

        Level level = player.m_9236_();
        // The surface passed in includes the offset; 63.02 minus 0.02 and 0.05 is 62.95, which
        // gives row 62.
        int y = Mth.m_14107_(waterSurfaceY - waterWalkSurfaceOffset - 0.05D);
        double[] probeDistances = {0.35D, 0.65D, 0.95D};
        for (double probeDistance : probeDistances) {
            BlockPos pos = BlockPos.m_274561_(player.m_20185_() + inputDirection.m_7096_() * probeDistance, y,
                    player.m_20189_() + inputDirection.m_7094_() * probeDistance);
            if (!isWaterExitGround(level, pos, waterSurfaceY)) continue;

            setWaterJumpGrace(player, waterExitGraceTicks);
            player.m_6853_(false);
            player.m_183634_();
            if (player.m_21255_()) player.m_36321_();
            player.m_6001_(motion.m_7096_() + inputDirection.m_7096_() * waterExitForwardVelocity,
                    Math.max(motion.m_7098_(), waterExitLiftVelocity),
                    motion.m_7094_() + inputDirection.m_7094_() * waterExitForwardVelocity);
            player.f_19864_ = true;
            return true;
        }
        return false;
    }

    /**
     * Ground top may be up to 0.65 above or 0.35 below the surface; for ground at y = 63 (top 64)
     * and surface 63.52 the difference is 0.48, accepted.
     */
    private boolean isWaterExitGround(Level level, BlockPos groundPos, double waterSurfaceY) {
        if (!isSolidClimbBlock(level, groundPos)) return false;

        double groundTop = groundPos.m_123342_() + 1.0D;
        if (groundTop - waterSurfaceY > 0.65D || waterSurfaceY - groundTop > 0.35D) return false;

        BlockPos feetPos = groundPos.m_7494_();
        BlockPos headPos = feetPos.m_7494_();
        // Both blocks above the ground need empty collision so the player fits standing.
        return level.m_8055_(feetPos).m_60812_(level, feetPos).m_83281_()
                && level.m_8055_(headPos).m_60812_(level, headPos).m_83281_();
    }

    /**
     * Returns null when there is no input, otherwise a unit horizontal vector from yaw.
     */
    private Vec3 getWaterInputDirection(Player player) {
        double forward = getForwardAxis(player);
        double lateral = getLateralAxis(player);
        if (Math.abs(forward) <= 0.0001D && Math.abs(lateral) <= 0.0001D) return null;

        double yaw = Math.toRadians(player.m_146908_());
        Vec3 forwardVector = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        Vec3 rightVector = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw));
        // With yaw 0, forward 1 and lateral 1 the sum is (1, 0, 1), normalised to about (0.71, 0,
        // 0.71).
        Vec3 inputDirection = forwardVector.m_82490_(forward).m_82549_(rightVector.m_82490_(lateral));
        if (inputDirection.m_82556_() <= 1.0E-6D) return null;
        return inputDirection.m_82541_();
    }

    /**
     * Same input test as the sprint check above, without the extra player conditions.
     */
    private boolean shouldMarkWaterRunning(Player player) {
        return (player.m_20142_() || isSprintHeld(player))
                && getForwardAxis(player) > 0.0D
                && !player.m_6047_()
                && !player.m_6117_();
    }

    /**
     * True only when the fluid check passes and the state does not report blocking through
     * m_280555_.
     */
    public boolean triggerWaterWalk(Level level, BlockPos blockPos) {
        FluidState fluidState = level.m_6425_(blockPos);
        boolean blocksMotion = level.m_8055_(blockPos).m_280555_();
        boolean isWater = fluidState.m_192917_(Fluids.f_76193_);
        return isWater && !blocksMotion;
    }

    /**
     * NaN is the no-surface marker checked by the caller; otherwise block y plus fluid height.
     */
    private double getWaterSurfaceY(Level level, BlockPos blockPos) {
        if (!triggerWaterWalk(level, blockPos)) return Double.NaN;
        return blockPos.m_123342_() + level.m_6425_(blockPos).m_76155_(level, blockPos);
    }

    public record WaterChecks(boolean supported, double targetY) {
    }

    /**
     * Scans a single column at the floored x and z from floor(y + 0.75) down to floor(y - 1.6) and
     * keeps the highest surface within 0.75 above to 0.6 below the feet.
     */
    public WaterChecks checkSteadyNormalFastPush(Player player) {
        int x = Mth.m_14107_(player.m_20185_());
        int z = Mth.m_14107_(player.m_20189_());
        double currentY = player.m_20186_();
        double highestSurfaceY = Double.NaN;
        int highestBlockY = Mth.m_14107_(currentY + waterWalkMaxDepth);
        int lowestBlockY = Mth.m_14107_(currentY - waterWalkMaxSnapDown - 1.0D);

        for (int y = highestBlockY; y >= lowestBlockY; y--) {
            double surfaceY = getWaterSurfaceY(player.m_9236_(), new BlockPos(x, y, z));
            if (Double.isNaN(surfaceY)) continue;
            double surfaceDelta = currentY - surfaceY;
            // Feet at 64.1 over a surface at 63.875 give a delta of 0.225, inside the window; the
            // result would be 63.895.
            if (surfaceDelta < -waterWalkMaxDepth || surfaceDelta > waterWalkMaxSnapDown) continue;
            if (Double.isNaN(highestSurfaceY) || surfaceY > highestSurfaceY) highestSurfaceY = surfaceY;
        }

        if (Double.isNaN(highestSurfaceY)) return new WaterChecks(false, 0.0D);
        // The target sits 0.02 above the highest surface found.
        return new WaterChecks(true, highestSurfaceY + waterWalkSurfaceOffset);
    }
}
