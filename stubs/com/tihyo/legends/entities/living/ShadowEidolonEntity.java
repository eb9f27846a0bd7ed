// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.entities.living;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A summoned shadow (only its type is checked by the pack). */
public class ShadowEidolonEntity extends PathfinderMob {
    public ShadowEidolonEntity(EntityType<? extends ShadowEidolonEntity> type, Level level) { super(type, level); }
}
