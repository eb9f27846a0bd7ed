/*
 * Library animation with the mod id fixed to "anime" and the time argument fixed to 17, varying
 * only by name and category.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class KuramaFistAnimation extends LegendsLibraryAnimation {
    public KuramaFistAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, 17, category);
    }
}
