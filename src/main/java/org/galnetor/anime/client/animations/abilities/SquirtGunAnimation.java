/*
 * Registers a player animation in the "anime" namespace under the caller's name and category, with
 * its duration fixed at 40.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SquirtGunAnimation extends LegendsLibraryAnimation {
    public SquirtGunAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 40, category);
    }
}
