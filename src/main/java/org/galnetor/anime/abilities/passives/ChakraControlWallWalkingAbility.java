/*
 * Passive that lets a player cling to walls, and also to ceilings when the ability instance value
 * from m_19564_ is 1 or more, keeping the attached direction and a wall-running flag in the player
 * capability, where Direction.UP means not attached. onKeyInput stores the movement keys in
 * persistent data and attaches the player to the direction from m_6350_ once the ability key has
 * been held long enough. update then sets vertical velocity each tick and detaches on the ground,
 * on lost contact, or when the player faces away. On the client, setupAnimation picks an
 * animation, and renderPlayerPre tilts the model by pushing a pose that renderPlayerPost pops, so
 * the two must run as a pair.
 */
package org.galnetor.anime.abilities.passives;

import com.mojang.math.Axis;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.mixin.entity.LivingEntityAccessor;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;

public class ChakraControlWallWalkingAbility extends LegendsPassiveAbility {

    /**
     * These four tags hold the last reported state of keys 17 to 20; getStoredForwardAxis and
     * getStoredLateralAxis read them back when the wall pose is tilted during rendering.
     */
    private static final String WALL_INPUT_FORWARD_TAG = "anime.chakra_wall.forward";
    private static final String WALL_INPUT_BACK_TAG = "anime.chakra_wall.back";
    private static final String WALL_INPUT_LEFT_TAG = "anime.chakra_wall.left";
    private static final String WALL_INPUT_RIGHT_TAG = "anime.chakra_wall.right";
    /**
     * Set only after renderPlayerPre has pushed a pose, so renderPlayerPost pops only then and
     * pushes and pops stay balanced.
     */
    private static final String WALL_POSE_PUSHED_TAG = "anime.chakra_wall.passive_pose_pushed";

    public ChakraControlWallWalkingAbility(String id, MobEffectCategory mobEffectCategory) {
        super(id, mobEffectCategory);
    }

    /**
     * onKeyInput compares this key id against the pressed-key map, both to count the hold and to
     * allow attaching.
     */
    @Override
    public int getKey(LivingEntity user) {
        return 21;
    }

    public void onKeyInput(Player user, Map<Integer, Boolean> keys) {
        // Runs before any ability check, so the stored axes stay current even for players without
        // the ability.
        updateStoredWallInputs(user, keys);
        user.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(l -> {

            if (EntityHelper.hasAbility(user, this)) {
                // The hold count grows on each input with the key down and drops to 0 on the first
                // input without it, and attaching needs a count above 1, so one isolated press is
                // not enough.
                if (isKeyDown(keys, getKey(user))) {
                    l.incrementWallCrawlHoldDuration();
                } else {
                    l.setWallCrawlHoldDuration(0);
                }
                // Everything below, detaching included, happens only while key 17 (stored as
                // forward) is down, so inputs without it leave the attached state unchanged.
                if (isKeyDown(keys, 17)) {

                    // This branch also accepts a ceiling as a surface; the else branch below
                    // accepts walls only and otherwise repeats the same steps.
                    if (EntityHelper.getAbilityInstance(user, this).m_19564_() >= 1) {
                        if (PlayerHelper.isNearCeiling(user) || PlayerHelper.isNearWall(user.m_20183_(), user.m_9236_())) {

                            if (AnimationHelper.canPerformAbility(user, this) && !EntityHelper.isMovementRestricted(user)) {
                                // Attaching is skipped while the abilities flag f_35935_ is set,
                                // and also when the ability key is not held or the hold count is 1
                                // or less.
                                if (!user.m_150110_().f_35935_ && isKeyDown(keys, getKey(user)) && l.getWallCrawlHoldDuration() > 1) {
                                    l.setWallClimbingState(user.m_6350_());
                                    // Wall running needs key 15 held as well and no ceiling
                                    // nearby.
                                    l.setWallRunning(isKeyDown(keys, 15) && !PlayerHelper.isNearCeiling(user));
                                }
                            }
                        } else {
                            // Holding key 17 with no surface in reach detaches the player and
                            // clears running.
                            l.setWallClimbingState(Direction.UP);
                            l.setWallRunning(false);
                        }
                    } else {
                        if (PlayerHelper.isNearWall(user.m_20183_(), user.m_9236_())) {

                            if (AnimationHelper.canPerformAbility(user, this) && !EntityHelper.isMovementRestricted(user)) {
                                if (!user.m_150110_().f_35935_ && isKeyDown(keys, getKey(user)) && l.getWallCrawlHoldDuration() > 1) {
                                    l.setWallClimbingState(user.m_6350_());
                                    l.setWallRunning(isKeyDown(keys, 15) && !PlayerHelper.isNearCeiling(user));
                                }
                            }
                        } else {
                            l.setWallClimbingState(Direction.UP);
                            l.setWallRunning(false);
                        }
                    }

                }
            }
        });
    }

    /**
     * Drives an attached player each tick: it sets the vertical speed, checks contact with the
     * surface, and may re-aim or detach. Because update also runs for the other players, the
     * branches on f_46443_ let client and server both move the player.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player) {
            if (EntityHelper.hasAbility(player, this)) {

                player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(l -> {
                    if (l.getWallClimbingState() != Direction.UP) {
                        if (!PlayerHelper.isCeilingClimbing(player)) {
                            // On walls the player's angle is locked to the attached direction
                            // through m_5618_; on ceilings it is left free.
                            player.m_5618_(l.getWallClimbingState().m_122435_());
                        }
                        Vec3 mot = player.m_20184_();


                        // Vertical speed per tick while climbing; wall running raises it from 0.25
                        // to 0.9.
                        double climbVel = 0.25;

                        if (l.isWallRunning()) {
                            climbVel = 0.9;
                        }


                        // While ceiling climbing with m_6047_ true, the attached direction is
                        // re-aimed to the current m_6350_ and running stops.
                        if (PlayerHelper.isCeilingClimbing(player) && player.m_6047_()) {
                            l.setWallClimbingState(player.m_6350_());
                            l.setWallRunning(false);
                        }
                        if (player.m_20096_()) {
                            l.setWallClimbingState(Direction.UP);
                            l.setWallRunning(false);
                            AnimationHelper.resetAnimation(player);
                        }

                        // Jumping moves up and m_6047_ moves down by climbVel; with neither,
                        // vertical speed becomes 0, and isIgnoringGravity keeps gravity from
                        // pulling the player down.
                        double vertVel = 0;
                        if (((LivingEntityAccessor) player).isJumping() && !player.m_6047_()) {
                            vertVel = climbVel;
                        } else if (player.m_6047_()) {
                            vertVel = -climbVel;
                        }

                        // Horizontal motion is kept from the start of the tick and only the
                        // vertical part is replaced.
                        if (player.m_9236_().f_46443_) {
                            PlayerUtil.setVelocity(player, mot.f_82479_, vertVel, mot.f_82481_, true);

                        } else {
                            player.m_20334_(mot.f_82479_, vertVel, mot.f_82481_);
                        }

                        // f_19789_ is cleared on every attached tick.
                        player.f_19789_ = 0;
                        if (EntityHelper.getAbilityInstance(player, this).m_19564_() >= 1) {
                            if (PlayerHelper.isNearCeiling(player)) {
                                // When f_19862_ is set under a ceiling, the angle snaps to the
                                // current direction, for example WEST gives -90 and SOUTH gives
                                // -180.
                                if (player.f_19862_) {
                                    if (player.m_6350_() == Direction.WEST) {
                                        player.m_146922_(-90);
                                    } else if (player.m_6350_() == Direction.EAST) {
                                        player.m_146922_(90);
                                    } else if (player.m_6350_() == Direction.SOUTH) {
                                        player.m_146922_(-180);
                                    } else if (player.m_6350_() == Direction.NORTH) {
                                        player.m_146922_(0);
                                    }
                                }
                                l.setWallRunning(false);
                            } else if (!PlayerHelper.isNearWall(player.m_20183_(), player.m_9236_())) {
                                // If the wall is found two blocks above instead, the player is
                                // stopped, turned by 180 (an angle of 30 becomes -150),
                                // re-attached to the new m_6350_ and moved to the point built from
                                // that block position.
                                if (PlayerHelper.isNearWall(player.m_20183_().m_7494_().m_7494_(), player.m_9236_())) {
                                    Vec3 hitVec = Vec3.m_82512_(player.m_20183_().m_7494_().m_7494_());
                                    PlayerUtil.setVelocity(player, 0, 0, 0, true);
                                    player.m_146922_(player.m_146908_() - 180);
                                    l.setWallClimbingState(player.m_6350_());

                                    player.m_146884_(hitVec);
                                } else {
                                    // With no wall at either height, the player gets a 0.5 upward
                                    // push and is detached.
                                    if (player.m_9236_().f_46443_) {
                                        PlayerUtil.setVelocity(player, 0, 0.5, 0, true);
                                    } else {
                                        player.m_20334_(0, 0.5, 0);
                                    }

                                    l.setWallClimbingState(Direction.UP);
                                    l.setWallRunning(false);
                                    AnimationHelper.resetAnimation(player);
                                }
                            }
                        } else {
                            // Below the ceiling tier, losing the wall simply detaches the player.
                            if (!PlayerHelper.isNearWall(player.m_20183_(), player.m_9236_())) {
                                l.setWallClimbingState(Direction.UP);
                                l.setWallRunning(false);
                                AnimationHelper.resetAnimation(player);
                            }
                        }
                        // mot was read at the start of the tick, so a tick that began with no
                        // vertical motion ends wall running.
                        if (mot.f_82480_ == 0) {
                            l.setWallRunning(false);
                        }
                        // Facing the direction opposite the attached one detaches the player,
                        // except on ceilings.
                        if (player.m_6350_() == l.getWallClimbingState().m_122424_()) {
                            if (!PlayerHelper.isCeilingClimbing(player)) {
                                l.setWallClimbingState(Direction.UP);
                                l.setWallRunning(false);
                                AnimationHelper.resetAnimation(player);
                            }
                        }

                        // Adds the length of the tick-start motion while not near a ceiling; the
                        // else branch resets the total to 0 once the player is detached.
                        if (!PlayerHelper.isNearCeiling(player)) {
                            l.setClimbingDistance(l.getClimbingDistance() + (float) mot.m_82553_());
                        }

                    } else {
                        l.setClimbingDistance(0.0f);
                    }
                });


            }
        }
    }

    /**
     * Wall running is checked first through PlayerHelper rather than the capability flag. For
     * attached players, vertical speed above 0.1, or any m_165924_ motion on a ceiling, selects
     * WALL_WALK, and otherwise WALL_WALK_STILL is used.
     */
    @OnlyIn(value = Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        var player = event.getPlayer();
        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(l -> {
            if (EntityHelper.hasAbility(player, this)) {
                if (PlayerHelper.isWallRunning(player)) {
                    AnimationHelper.playAnimation(player, AnimeAnimations.WALL_RUN);
                } else if (l.getWallClimbingState() != Direction.UP) {
                    LegendsLibraryAnimation anim;
                    if (Math.abs(player.m_20184_().f_82480_) > 0.1 || (PlayerHelper.isCeilingClimbing(player) && player.m_20184_().m_165924_() != 0)) {
                        anim = AnimeAnimations.WALL_WALK;
                    } else {
                        anim = AnimeAnimations.WALL_WALK_STILL;
                    }

                    AnimationHelper.playAnimation(player, anim);

                }
            }

        });


    }

    /**
     * Both early returns come before the push, so no pose or tag is left for renderPlayerPost.
     */
    @OnlyIn(value = Dist.CLIENT)
    @Override
    public void renderPlayerPre(RenderPlayerEvent.Pre event) {
        super.renderPlayerPre(event);
        Player player = event.getEntity();
        if (!EntityHelper.hasAbility(player, this)) {
            return;
        }
        Direction wallClimbingState = player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(ILegendsPlayer::getWallClimbingState)
                .orElse(Direction.UP);
        boolean ceilingClimbing = PlayerHelper.isCeilingClimbing(player);
        boolean wallRunning = PlayerHelper.isWallRunning(player);

        if (wallClimbingState == Direction.UP) {
            return;
        }

        event.getPoseStack().m_85836_();

        if (ceilingClimbing) {
            // The local client player is raised by 1.4 and other players by 1.5.
            event.getPoseStack().m_85837_(0, player == LegendsClientProxy.getClientPlayer() ? 1.4 : 1.5, 0);
            // Each rotation is wrapped between -yaw and +yaw, so it turns about an axis aligned
            // with the player's angle rather than a fixed world axis.
            event.getPoseStack().m_252781_((Axis.f_252436_.m_252977_(-player.m_146908_())));
            event.getPoseStack().m_252781_(Axis.f_252403_.m_252977_(180));
            event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(player.m_146908_()));
            event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(-player.m_146908_()));
            event.getPoseStack().m_252781_(Axis.f_252529_.m_252977_(90));
            event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(player.m_146908_()));
        } else if (wallRunning) {
            event.getPoseStack().m_252781_((Axis.f_252436_.m_252977_(-player.m_146908_())));
            event.getPoseStack().m_252781_(Axis.f_252529_.m_252977_(-90));
            event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(player.m_146908_()));
        } else {
            // Plain wall climbing uses the attached direction's angle instead of the player's, so
            // the tilt follows the wall face.
            float bodyYaw = wallClimbingState.m_122435_();
            event.getPoseStack().m_252781_((Axis.f_252436_.m_252977_(-bodyYaw)));
            event.getPoseStack().m_252781_(Axis.f_252403_.m_252977_(getSurfaceAnimationRotation(player)));
            event.getPoseStack().m_252781_((Axis.f_252436_.m_252977_(bodyYaw)));
        }
        player.getPersistentData().m_128379_(WALL_POSE_PUSHED_TAG, true);

    }

    @OnlyIn(value = Dist.CLIENT)
    @Override
    public void renderPlayerPost(RenderPlayerEvent.Post event) {
        super.renderPlayerPost(event);
        Player player = event.getEntity();
        if (player.getPersistentData().m_128471_(WALL_POSE_PUSHED_TAG)) {
            event.getPoseStack().m_85849_();
            player.getPersistentData().m_128379_(WALL_POSE_PUSHED_TAG, false);
        }
    }

    /**
     * Only players can ignore gravity here, and only while attached; a missing capability gives
     * false.
     */
    public boolean isIgnoringGravity(LivingEntity entityLiving) {
        if (entityLiving instanceof Player plr) {
            return plr.getCapability(LegendsPlayerProvider.CAPABILITY).map(ILegendsPlayer::getWallClimbingState).map(c -> c != Direction.UP).orElse(false);
        }
        return false;
    }

    /**
     * Key 17 is stored as forward, 18 as back, 19 as left and 20 as right.
     */
    private static void updateStoredWallInputs(Player player, Map<Integer, Boolean> keys) {
        player.getPersistentData().m_128379_(WALL_INPUT_FORWARD_TAG, isKeyDown(keys, 17));
        player.getPersistentData().m_128379_(WALL_INPUT_BACK_TAG, isKeyDown(keys, 18));
        player.getPersistentData().m_128379_(WALL_INPUT_LEFT_TAG, isKeyDown(keys, 19));
        player.getPersistentData().m_128379_(WALL_INPUT_RIGHT_TAG, isKeyDown(keys, 20));
    }

    /**
     * A key that is missing from the map or mapped to null counts as up.
     */
    private static boolean isKeyDown(Map<Integer, Boolean> keys, int key) {
        return Boolean.TRUE.equals(keys.get(key));
    }

    /**
     * m_6047_ also counts as back, so forward with m_6047_ gives 1 - 1 = 0, and the result is -1,
     * 0 or 1.
     */
    private static double getStoredForwardAxis(Player player) {
        double forward = player.getPersistentData().m_128471_(WALL_INPUT_FORWARD_TAG) ? 1.0D : 0.0D;
        double back = player.getPersistentData().m_128471_(WALL_INPUT_BACK_TAG) || player.m_6047_() ? 1.0D : 0.0D;
        return Mth.m_14008_(forward - back, -1.0D, 1.0D);
    }

    /**
     * Left counts as positive, so left alone gives 1 and right alone gives -1.
     */
    private static double getStoredLateralAxis(Player player) {
        double left = player.getPersistentData().m_128471_(WALL_INPUT_LEFT_TAG) ? 1.0D : 0.0D;
        double right = player.getPersistentData().m_128471_(WALL_INPUT_RIGHT_TAG) ? 1.0D : 0.0D;
        return Mth.m_14008_(left - right, -1.0D, 1.0D);
    }

    /**
     * No input gives 0, and a vertical-only input gives 180 for back or 0 for forward. Any other
     * input uses the angle from m_14136_ of lateral and vertical, converted from radians to
     * degrees.
     */
    private static float getSurfaceAnimationRotation(Player player) {
        double vertical = getStoredForwardAxis(player);
        double lateral = getStoredLateralAxis(player);
        if (Math.abs(vertical) < 1.0E-4D && Math.abs(lateral) < 1.0E-4D) {
            return 0.0F;
        }
        if (Math.abs(lateral) < 1.0E-4D) {
            return vertical < 0.0D ? 180.0F : 0.0F;
        }
        return (float) (Mth.m_14136_(lateral, vertical) * (180.0D / Math.PI));
    }
}
