// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageHelper {
    /** Pushes target away from attacker (horizontal strength, a little lift). */
    public static void knockback(Entity target, Entity attacker, float strength) {
        Vec3 d = target.m_20182_().m_82546_(attacker.m_20182_());
        Vec3 flat = new Vec3(d.f_82479_, 0, d.f_82481_);
        if (flat.m_82556_() < 1.0E-6) flat = attacker.m_20154_();
        flat = flat.m_82541_().m_82490_(strength * 0.5);
        target.m_20256_(target.m_20184_().m_82520_(flat.f_82479_, Math.min(0.4, strength * 0.1), flat.f_82481_));
        target.f_19864_ = true;
    }
}
