// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

import net.minecraft.world.entity.LivingEntity;

/** Camera shake (client visual): accepted, nothing drawn. */
public class ScreenShakeUtil {
    public static void triggerShake(LivingEntity entity, int ticks, float strength, float speed) {}
}
