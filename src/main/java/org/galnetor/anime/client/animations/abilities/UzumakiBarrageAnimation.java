/*
 * Registers a player animation in the "anime" namespace under the caller's name and category, with
 * a fixed duration of 22.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class UzumakiBarrageAnimation extends LegendsLibraryAnimation {
    public UzumakiBarrageAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 22, category);
    }

}
