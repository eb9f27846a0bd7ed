/*
 * Library animation with the mod id fixed to "anime" and the time argument fixed to 20, leaving
 * the name and category to the caller.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class EndureAnimation extends LegendsLibraryAnimation {
    public EndureAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 20, category);
    }
}
