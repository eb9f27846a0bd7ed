// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.data.living;

/** Legends' per-living-entity data: sleep and time distortion. */
public interface ILegendsLiving {
    int getSleepingTicks();
    void setSleepingTicks(int ticks);
    int getSleepingCooldownTicks();
    void setSleepingCooldownTicks(int ticks);
    void setTimeDistortionState(int ticks, int type, boolean sync);
    void noTimeDistortion();
}
