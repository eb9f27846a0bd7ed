// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.mixin.entity;

/** Legends' accessor mixin on LivingEntity (the MC stand-in's LivingEntity implements it). */
public interface LivingEntityAccessor {
    boolean isJumping();
}
