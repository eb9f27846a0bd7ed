// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** An ability with a player animation tag and loop/end sounds (client side). */
public interface IAnimatedAbility {
    default String getAnimationTag(Player player) { return null; }
    default SoundEvent getLoopSound(LivingEntity entity) { return null; }
    default SoundEvent getEndSound(LivingEntity entity) { return null; }
    default boolean canPlayLoopSound(LivingEntity entity) { return false; }
}
