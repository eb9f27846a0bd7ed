/*
 * Fixes the library animation to the "anime" mod id with a duration of 7. Only the name and
 * category vary.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class DoubleJumpAnimation extends LegendsLibraryAnimation {
    public DoubleJumpAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 7, category);
    }
}
