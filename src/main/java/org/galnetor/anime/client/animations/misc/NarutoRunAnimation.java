/*
 * Registers a player animation in the "anime" namespace under the caller's name and category, with
 * a very short fixed duration of 5.
 */
package org.galnetor.anime.client.animations.misc;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class NarutoRunAnimation extends LegendsLibraryAnimation {

    public NarutoRunAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 5, category);
    }

}
