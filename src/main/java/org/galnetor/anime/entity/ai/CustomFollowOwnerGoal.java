/*
 * Moves a tamed mob toward the Player that m_269323_ returns. It walks at 0.72 times followSpeed
 * or runs at 1.28 times it, and when stuck it first jumps and then teleports. m_8036_ caches that
 * player in owner once the player is at least minDist away, m_8045_ keeps the goal running only
 * while the player stays beyond maxDist, and m_8041_ clears owner. On every fifth tick, m_8037_
 * compares the mob's m_20182_ position with the one stored at the previous check and sends it
 * either to handleObstacle or to moveToOwnerWithOffset.
 */
package org.galnetor.anime.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Custom FollowOwnerGoal with:
 * - Walking movement at 0.72 of the follow speed
 * - Auto-jump when stuck
 * - Run to player when they're far away
 */
public class CustomFollowOwnerGoal extends Goal {
    /**
     * Movement between two five-tick checks below which the mob counts as stuck; it is compared
     * directly with the m_82554_ result, not squared.
     */
    private static final double STUCK_DISTANCE_THRESHOLD = 0.08;
    /**
     * Squared distance, so beyond 12 blocks the mob runs even when the owner stands still.
     */
    private static final double RUN_TO_OWNER_DISTANCE_SQR = 12.0 * 12.0;
    /**
     * Compared with m_165925_ of the owner's m_20184_ vector; as a squared value it matches a
     * speed of about 0.187 per tick.
     */
    private static final double OWNER_FAST_MOVEMENT_SQR = 0.035;
    /**
     * With followSpeed 1.0, this and the next multiplier give path speeds of 0.72 and 1.28.
     */
    private static final double WALK_SPEED_MULTIPLIER = 0.72;
    private static final double RUN_SPEED_MULTIPLIER = 1.28;

    private final TamableAnimal tamable;
    private Player owner;
    private final double followSpeed;
    private final float minDist;
    private final float maxDist;

    private int cooldown;
    private int jumpAttempts;
    /**
     * Null until the first check, so that check can never count as stuck; m_8056_ does not clear
     * it, so after a restart the first check compares against the position from the previous run.
     */
    private Vec3 previousPosition;

    public CustomFollowOwnerGoal(TamableAnimal tamable, double followSpeed, float minDist, float maxDist) {
        this.tamable = tamable;
        this.followSpeed = followSpeed;
        this.minDist = minDist;
        this.maxDist = maxDist;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));

        this.cooldown = 0;
        this.jumpAttempts = 0;
    }

    @Override
    public boolean m_8036_() {
        // The cast requires m_269323_ to return a Player or null; any other type throws
        // ClassCastException.
        Player livingentity = (Player) tamable.m_269323_();
        if (livingentity == null) {
            return false;
        } else if (livingentity.m_5833_()) {
            return false;
        } else if (tamable.m_21827_()) {
            return false;
        } else if (tamable.m_5448_() != null) {
            return false;
        } else if (tamable.m_20280_(livingentity) < minDist * minDist) {
            return false;
        } else {
            owner = livingentity;
            return true;
        }
    }

    @Override
    public boolean m_8045_() {
        // With maxDist 2, the goal ends once m_20280_ falls to 4 or below.
        return owner != null
            && !owner.m_5833_()
            && !tamable.m_21827_()
            && tamable.m_5448_() == null
            && tamable.m_20280_(owner) > maxDist * maxDist;
    }

    @Override
    public void m_8056_() {
        cooldown = 0;
        jumpAttempts = 0;
        moveToOwnerWithOffset();
    }

    @Override
    public void m_8041_() {
        owner = null;
        tamable.m_21573_().m_26573_();
        // Reset sprinting so it does not affect other goals or vanilla AI.
        if (tamable.m_5448_() == null) {
            tamable.m_6858_(false);
        }
    }

    @Override
    public void m_8037_() {
        tamable.m_21563_().m_24960_(owner, 20, 20);
        // The sprint flag is refreshed every tick, but the path speed only changes at the
        // five-tick checks.
        tamable.m_6858_(shouldRunToOwner());

        // m_8056_ leaves cooldown at 0, so the first tick drops it to -1 and checks at once; after
        // that a check runs every 5 ticks.
        if (--cooldown <= 0) {
            cooldown = 5;

            // Check if stuck and try jumping.
            if (previousPosition != null && tamable.m_20182_().m_82554_(previousPosition) < STUCK_DISTANCE_THRESHOLD) {
                handleObstacle();
            } else {
                moveToOwnerWithOffset();
            }

            // The position is sampled after acting, so the next check measures how far the mob
            // moved over the following five ticks.
            previousPosition = tamable.m_20182_();
        }
    }

    private void moveToOwnerWithOffset() {
        // Within maxDist the mob stops instead of pathing, and it still does so when
        // handleObstacle falls back here.
        if (tamable.m_20280_(owner) <= maxDist * maxDist) {
            tamable.m_21573_().m_26573_();
            // Still look at owner
            tamable.m_21563_().m_24960_(owner, 20, 20);
            return;
        }

        boolean runToOwner = shouldRunToOwner();
        // For example, followSpeed 1.25 gives 1.6 when running and 0.9 when walking.
        double speed = followSpeed * (runToOwner ? RUN_SPEED_MULTIPLIER : WALK_SPEED_MULTIPLIER);
        tamable.m_6858_(runToOwner);
        tamable.m_21573_().m_5624_(owner, speed);
    }

    private boolean shouldRunToOwner() {
        if (owner == null) {
            return false;
        }

        // Any one condition is enough: m_20142_ on the owner, owner motion above the fast
        // threshold, or more than 12 blocks of separation.
        return owner.m_20142_()
            || owner.m_20184_().m_165925_() > OWNER_FAST_MOVEMENT_SQR
            || tamable.m_20280_(owner) > RUN_TO_OWNER_DISTANCE_SQR;
    }

    private void handleObstacle() {
        Vec3 currentPos = tamable.m_20182_();
        Vec3 forward = tamable.m_20154_().m_82541_();

        // Check if there's a block in front
        if (!tamable.m_9236_().m_45772_(tamable.m_20191_().m_82383_(forward.m_82490_(1.0)))) {
            // Try jumping
            if (jumpAttempts < 3) {
                // Jumps with the mob's own jump control. jumpAttempts is reset only
                // on start or after a teleport, so jumps count across separate obstacles.
                tamable.m_21569_().m_24901_();
                jumpAttempts++;
            } else {
                // Last resort: teleport to the owner
                Vec3 teleportPos = owner.m_20182_();
                // The mob lands exactly at the owner's position, and the jump count starts over.
                tamable.m_6021_(teleportPos.m_7096_(), teleportPos.m_7098_(), teleportPos.m_7094_());
                jumpAttempts = 0;
            }
        } else {
            moveToOwnerWithOffset();
        }
    }
}
