/*
 * Registers a player animation in the "anime" namespace under the caller's name and category, with
 * a shorter fixed duration of 20.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class TableFlipAnimation extends LegendsLibraryAnimation {

    public TableFlipAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 20, category);
    }

}
