/*
 * Defines a player animation in the "anime" namespace with a fixed duration of 40, the same value
 * used by the situp animation.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SquatAnimation  extends LegendsLibraryAnimation {
    public SquatAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 40, category);
    }
}
