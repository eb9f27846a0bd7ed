/*
 * Library animation with the mod id fixed to "anime" and the time argument fixed to 25; callers
 * pass only the name and category.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class RasenganSlamAnimation extends LegendsLibraryAnimation {


    public RasenganSlamAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 25, category);

    }

}
