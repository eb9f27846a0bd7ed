/*
 * Library animation with the mod id fixed to "anime" and the time argument fixed to 35; callers
 * choose only the name and category.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SeriousPunchAnimation extends LegendsLibraryAnimation {


    public SeriousPunchAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 35, category);

    }

}
