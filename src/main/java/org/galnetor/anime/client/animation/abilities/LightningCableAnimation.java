/*
 * Passes the caller's mod id, name, duration and category unchanged to LegendsLibraryAnimation,
 * with no extra behaviour, so every setting is external.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class LightningCableAnimation extends LegendsLibraryAnimation {

    public LightningCableAnimation(String modid, String name, int duration, LegendsPlayerAnimator.AnimationCategory category) {
        super(modid, name, duration, category);
    }
}
