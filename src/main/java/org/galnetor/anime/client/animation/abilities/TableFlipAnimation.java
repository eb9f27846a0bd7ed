/*
 * Defines a player animation in the "anime" namespace with the shortest fixed duration among these
 * animations, 20; the name and category come from callers.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class TableFlipAnimation extends LegendsLibraryAnimation{
    public TableFlipAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 20, category);
    }
}
