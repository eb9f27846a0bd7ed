// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET, EYES;

        /** apply: the point on the entity this anchor names */
        public Vec3 m_90377_(Entity e) {
            Vec3 p = e.m_20182_();
            return this == EYES ? new Vec3(p.f_82479_, p.f_82480_ + e.m_20192_(), p.f_82481_) : p;
        }
    }
}
