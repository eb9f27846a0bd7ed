// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.data.player;

import com.tihyo.legends.data.attributes.PlayerAttributes;
import com.tihyo.legends.utils.EyeOverlays;
import net.minecraft.core.Direction;

/** Legends' per-player data: mana/stamina (PlayerAttributes), flight, wall climbing/running, movement timers. */
public interface ILegendsPlayer {
    PlayerAttributes getAttributes();
    default int getMana() { return getAttributes().getMana(); }
    default int getStamina() { return getAttributes().getStamina(); }
    default int getMaxMana() { return getAttributes().getMaxMana(); }
    default int getMaxStamina() { return getAttributes().getMaxStamina(); }
    default void setMana(int v) { getAttributes().setMana(v); }
    default void setStamina(int v) { getAttributes().setStamina(v); }
    default void setMaxMana(int v) { getAttributes().setMaxMana(v); }
    default void setMaxStamina(int v) { getAttributes().setMaxStamina(v); }

    boolean isInFlightMode();
    void setFlightMode(boolean flight);
    boolean isInGlidingMode();
    void setGlidingMode(boolean gliding);
    int getFlightAnimationType();
    void setFlightAnimationType(int type);

    boolean isWallRunning();
    void setWallRunning(boolean running);
    /** The wall face being climbed; UP = not climbing. */
    Direction getWallClimbingState();
    void setWallClimbingState(Direction direction);
    float getClimbingDistance();
    void setClimbingDistance(float distance);
    int getWallCrawlHoldDuration();
    void setWallCrawlHoldDuration(int ticks);
    default void incrementWallCrawlHoldDuration() { setWallCrawlHoldDuration(getWallCrawlHoldDuration() + 1); }

    long getLastLeapTime();
    void setLastLeapTime(long time);
    int getSlideDuration();
    void updateSlideDuration();
    void updateSlideCooldown();
    void updateSideLeapCooldown();
    int getShiftHoldDuration();
    void setShiftHoldDuration(int ticks);
    default void incrementHoldShiftDuration() { setShiftHoldDuration(getShiftHoldDuration() + 1); }
    long getSprintStartTime();
    void setSprintStartTime(long time);
    int getWaterMovingTicks();
    void setWaterMovingTicks(int ticks);

    void setSmoothCamera(int ticks, boolean sync);
    /** Sends the data to the client (Legends' sync does it with each of the player's ticks). */
    default void sync() {}

    EyeOverlays getEyeOverlay();
    void setEyeOverlay(EyeOverlays overlay, boolean sync);
}
