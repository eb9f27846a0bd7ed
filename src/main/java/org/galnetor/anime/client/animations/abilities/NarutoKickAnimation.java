/*
 * Library animation with the mod id fixed to "anime" and the time argument fixed to 12, so callers
 * give only the name and category.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class NarutoKickAnimation extends LegendsLibraryAnimation {
    public NarutoKickAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 12, category);
    }
}
