// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

public interface IOffhandAbility {
    boolean isOffhandActive(LivingEntity entity);
    float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks);
}
