/*
 * Defines a plain player animation whose namespace, name, duration and category all come from the
 * caller and pass unchanged to the base class.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SideWayJumpsAnimation extends LegendsLibraryAnimation {
    public SideWayJumpsAnimation(String modID, String name, int duration, LegendsPlayerAnimator.AnimationCategory category) {
        super(modID, name, duration, category);
    }
}
