/*
 * Defines a player animation in the "anime" namespace with a fixed duration of 22; the name and
 * category come from the caller.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class UzumakiBarrageAnimation extends LegendsLibraryAnimation {
    public UzumakiBarrageAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 22, category);
    }
}
