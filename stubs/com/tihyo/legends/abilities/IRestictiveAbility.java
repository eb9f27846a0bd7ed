// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities;

import net.minecraft.world.entity.LivingEntity;

/** While getRestrictiveState is true no other ability can be started and movement counts as restricted. */
public interface IRestictiveAbility {
    boolean getRestrictiveState(LivingEntity entity);
}
