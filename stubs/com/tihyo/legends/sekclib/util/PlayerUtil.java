// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.sekclib.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PlayerUtil {
    /** Sets the motion (marking it for the client when sync). */
    public static void setVelocity(Entity entity, double x, double y, double z, boolean sync) {
        entity.m_20334_(x, y, z);
        if (sync) entity.f_19864_ = true;
    }

    public static void setVelocity(Entity entity, Vec3 velocity, boolean sync) { setVelocity(entity, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, sync); }
}
