/*
 * Library animation for the "anime" namespace with its time argument fixed to 7; callers pass only
 * the name and category.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class DoubleJumpAnimation extends LegendsLibraryAnimation {
    public DoubleJumpAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 7, category);
    }
}
