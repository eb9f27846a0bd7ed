// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.azurelib;

import mod.azure.azurelib.animation.AzAnimator;
import net.minecraft.resources.ResourceLocation;

/** Something drawn with an AzureLib model and animator (ability objects, effects); client side. */
public interface IAzAnimatedAbility {
    AzAbilityRendererConfig createRendererConfig();
    String getAnimationTag();
    void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator);

    default AzAnimator<String, IAzAnimatedAbility> getAnimatorOrNull() { return AzAbilityRenderer.animatorOf(this); }
    default AzAbilityRenderer createAbilityRenderer() { return new AzAbilityRenderer(this); }
    default AzAbilityRenderer getRenderer() { return null; }
    default ResourceLocation getTexture() { return null; }
    default ResourceLocation getModel() { return null; }
    default ResourceLocation getAnimation() { return null; }
}
