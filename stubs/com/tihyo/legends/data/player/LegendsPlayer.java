// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.data.player;

import com.tihyo.legends.data.attributes.PlayerAttributes;
import com.tihyo.legends.utils.EyeOverlays;
import net.minecraft.core.Direction;

/** Plain holder behind ILegendsPlayer. */
public class LegendsPlayer implements ILegendsPlayer {
    private final PlayerAttributes attributes = new PlayerAttributes();
    private boolean flight, gliding, wallRunning;
    private int flightType, wallCrawlHold, slideDuration, slideCooldown, sideLeapCooldown, shiftHold, waterTicks;
    private float climbingDistance;
    private Direction wallClimbing = Direction.UP;
    private long lastLeap, sprintStart;
    private EyeOverlays eyeOverlay;
    private int smoothCamera;

    public PlayerAttributes getAttributes() { return attributes; }
    public boolean isInFlightMode() { return flight; }
    public void setFlightMode(boolean v) { flight = v; }
    public boolean isInGlidingMode() { return gliding; }
    public void setGlidingMode(boolean v) { gliding = v; }
    public int getFlightAnimationType() { return flightType; }
    public void setFlightAnimationType(int v) { flightType = v; }
    public boolean isWallRunning() { return wallRunning; }
    public void setWallRunning(boolean v) { wallRunning = v; }
    public Direction getWallClimbingState() { return wallClimbing; }
    public void setWallClimbingState(Direction d) { wallClimbing = d == null ? Direction.UP : d; }
    public float getClimbingDistance() { return climbingDistance; }
    public void setClimbingDistance(float v) { climbingDistance = v; }
    public int getWallCrawlHoldDuration() { return wallCrawlHold; }
    public void setWallCrawlHoldDuration(int v) { wallCrawlHold = v; }
    public long getLastLeapTime() { return lastLeap; }
    public void setLastLeapTime(long v) { lastLeap = v; }
    public int getSlideDuration() { return slideDuration; }
    /** Counts a slide down by one tick (a new slide sets 10 ticks when the cooldown allows). */
    public void updateSlideDuration() { if (slideDuration > 0) slideDuration--; }
    public void updateSlideCooldown() { if (slideCooldown > 0) slideCooldown--; }
    public void updateSideLeapCooldown() { if (sideLeapCooldown > 0) sideLeapCooldown--; }
    public int getShiftHoldDuration() { return shiftHold; }
    public void setShiftHoldDuration(int v) { shiftHold = v; }
    public long getSprintStartTime() { return sprintStart; }
    public void setSprintStartTime(long v) { sprintStart = v; }
    public int getWaterMovingTicks() { return waterTicks; }
    public void setWaterMovingTicks(int v) { waterTicks = v; }
    public void setSmoothCamera(int ticks, boolean sync) { smoothCamera = ticks; }
    public EyeOverlays getEyeOverlay() { return eyeOverlay; }
    public void setEyeOverlay(EyeOverlays overlay, boolean sync) { eyeOverlay = overlay; }
}
