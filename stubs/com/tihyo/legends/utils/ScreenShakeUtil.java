// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

import net.minecraft.world.entity.player.Player;

/** Camera shake (client visual): accepted, nothing drawn. */
public class ScreenShakeUtil {
    public static void triggerShake(Player player, int ticks, float strength, float speed) {}
}
