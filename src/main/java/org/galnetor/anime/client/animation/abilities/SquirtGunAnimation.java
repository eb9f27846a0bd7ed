/*
 * Defines a player animation in the "anime" namespace with its duration fixed at 40; callers
 * choose only the name and category.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SquirtGunAnimation extends LegendsLibraryAnimation {
    public SquirtGunAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 40, category);
    }
}
