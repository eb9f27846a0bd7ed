/*
 * Library animation with the mod id fixed to "anime" and the time argument fixed to 22; callers
 * supply only the name and category.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class RasenganAnimation extends LegendsLibraryAnimation {
    public RasenganAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 22, category);
    }
}
