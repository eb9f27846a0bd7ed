// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.animation;

/** A named player animation. */
public abstract class LegendsAnimation {
    public abstract String getName();
    /** Length in ticks. */
    public abstract int getLength();
}
