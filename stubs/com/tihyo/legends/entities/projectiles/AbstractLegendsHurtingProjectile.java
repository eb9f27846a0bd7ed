// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;

/** Legends' straight-flying projectile (a fireball-like AbstractHurtingProjectile). */
public abstract class AbstractLegendsHurtingProjectile extends AbstractHurtingProjectile {
    protected AbstractLegendsHurtingProjectile(EntityType<? extends AbstractLegendsHurtingProjectile> type, Level level) { super(type, level); }

    public AbstractLegendsHurtingProjectile(EntityType<? extends AbstractLegendsHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        super(type, x, y, z, dx, dy, dz, level);
    }
}
