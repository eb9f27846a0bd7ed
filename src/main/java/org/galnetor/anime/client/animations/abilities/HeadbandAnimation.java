/*
 * Thin LegendsLibraryAnimation subclass that forwards the caller's mod id, name, animation time
 * and category directly to the superclass without adding anything.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class HeadbandAnimation extends LegendsLibraryAnimation {

    public HeadbandAnimation(String modID, String name, int animationtime,LegendsPlayerAnimator.AnimationCategory category) {
        super(modID, name, animationtime, category);
    }
}
