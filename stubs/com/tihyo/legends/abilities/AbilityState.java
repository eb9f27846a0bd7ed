// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities;

/** Per-entity state of one ability (held by LegendsAbilities, keyed by the entity's UUID and side). */
public class AbilityState {
    public boolean active, attack;
    /** 0 none, 1 holding, 2 releasing. */
    public int holdState, tick, prevTick, maxTicks, chargeTicks, cooldown, maxCooldown, cost;
    public float damage, range, distance;

    public String toString() {
        return (active ? (holdState == 1 ? "holding" : holdState == 2 ? "releasing" : "active") : "idle")
                + " tick=" + tick + "/" + maxTicks + " cooldown=" + cooldown + "/" + maxCooldown
                + (chargeTicks > 0 ? " charge=" + chargeTicks : "") + (damage != 0 ? " damage=" + damage : "");
    }
}
