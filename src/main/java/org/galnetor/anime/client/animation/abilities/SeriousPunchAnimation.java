/*
 * Defines a player animation in the "anime" namespace with its duration fixed at 35, so callers
 * supply only the name and category.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SeriousPunchAnimation  extends LegendsLibraryAnimation {
    public SeriousPunchAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 35, category);
    }
}
