// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.interfaces;

import com.tihyo.legends.utils.Vector2f;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** A suit model that wears a cape. */
public interface ICape {
    ResourceLocation getCapeTexture(LivingEntity entity);
    default Vector2f getCapeScaleModifier() { return new Vector2f(0, 0); }
    default float getCapeBackOffset(LivingEntity entity) { return 0; }
}
