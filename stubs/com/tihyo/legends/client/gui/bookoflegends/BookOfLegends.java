// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.gui.bookoflegends;

/** The Book of Legends screen's helpers (the screen itself is not rebuilt). */
public class BookOfLegends {
    /** Ticks as seconds text, e.g. 120 -> "6.0s". */
    public static String getTimeConverstion(int ticks) {
        return (ticks / 20.0) + "s";
    }
}
