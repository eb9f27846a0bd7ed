/*
 * Defines a library animation with the "anime" mod id and a duration of 60. The caller supplies
 * the name and category.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class CNPAnimation extends LegendsLibraryAnimation {
    public CNPAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 60, category);
    }
}
