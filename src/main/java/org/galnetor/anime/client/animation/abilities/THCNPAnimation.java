/*
 * Defines a player animation in the "anime" namespace with its duration fixed at 60, leaving only
 * the name and category to callers.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class THCNPAnimation extends LegendsLibraryAnimation{
    public THCNPAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 60, category);
    }
}
