/*
 * Library animation with the mod id fixed to "anime"; unlike most siblings, the caller chooses the
 * time value along with the name and category.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class HeadHunterDigAnimation extends LegendsLibraryAnimation {
    public HeadHunterDigAnimation(String name,int time, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, time, category);
    }
}
