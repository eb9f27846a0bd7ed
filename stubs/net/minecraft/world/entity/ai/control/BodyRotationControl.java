// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** The body turns to follow the head while the mob stands, and to its heading while it moves. */
public class BodyRotationControl implements Control {
    private final Mob mob;
    public BodyRotationControl(Mob mob) { this.mob = mob; }
    public void m_8121_() {
        double dx = mob.m_20185_() - mob.f_19854_, dz = mob.m_20189_() - mob.f_19856_;
        if (dx * dx + dz * dz > 2.5E-7) { mob.m_5618_(mob.m_146908_()); mob.m_5616_(LookControl.rotate(mob.m_6080_(), mob.m_146908_(), 75.0F)); }
        else mob.m_5618_(LookControl.rotate(mob.m_146908_(), mob.m_6080_(), 75.0F));
    }
}
