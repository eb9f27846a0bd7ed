// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.core;

import net.minecraft.world.entity.Entity;

/** A Legends source whose direct entity (a projectile) differs from the credited attacker. */
public class LegendsIndirectEntityDamageSource extends LegendsDamageSource {
    public LegendsIndirectEntityDamageSource(String kind, Entity direct, Entity attacker) {
        super(kind, direct, attacker, false, false);
    }
}
