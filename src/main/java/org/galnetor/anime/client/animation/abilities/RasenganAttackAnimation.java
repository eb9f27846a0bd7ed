/*
 * A library animation under the "anime" mod id with a fixed duration of 20, taking its name and
 * category from the caller.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class RasenganAttackAnimation extends LegendsLibraryAnimation {
    public RasenganAttackAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 20, category);
    }
}
