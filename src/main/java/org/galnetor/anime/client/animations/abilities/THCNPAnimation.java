/*
 * Registers a player animation in the "anime" namespace under the caller's name and category, with
 * a fixed duration of 60.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class THCNPAnimation extends LegendsLibraryAnimation {
    public THCNPAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 60, category);
    }

}
