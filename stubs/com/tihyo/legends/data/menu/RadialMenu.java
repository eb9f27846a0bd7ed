// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.data.menu;

/** The weapon-wheel menu's open timer. */
public class RadialMenu {
    public static int timer;

    public static void resetTimer() { timer = 0; }
}
