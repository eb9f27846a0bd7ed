/*
 * Library animation with the mod id fixed to "anime" and the time argument fixed to 80, so callers
 * pass only the name and category.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SexyJutsuAnimation extends LegendsLibraryAnimation {
    public SexyJutsuAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 80, category);
    }
}
