/*
 * Defines a player animation in the "anime" namespace with its duration fixed at 40; only the name
 * and category vary per instance.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SitupAnimation extends LegendsLibraryAnimation {
    public SitupAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 40, category);
    }
}
