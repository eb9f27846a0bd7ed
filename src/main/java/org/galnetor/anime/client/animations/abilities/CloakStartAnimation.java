package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class CloakStartAnimation extends LegendsLibraryAnimation {
    /**
     * Fixed time of 40 under the "anime" id; callers choose only the name and category.
     */
    public CloakStartAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 40, category);
    }
}
