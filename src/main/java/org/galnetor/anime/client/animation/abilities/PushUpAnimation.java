/*
 * Fixes a library animation to the "anime" mod id with a duration of 40. Only the name and
 * category are chosen by the caller.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class PushUpAnimation extends LegendsLibraryAnimation {
    public PushUpAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 40, category);
    }
}
