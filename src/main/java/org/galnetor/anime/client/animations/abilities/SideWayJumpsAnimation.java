/*
 * Thin LegendsLibraryAnimation subclass that forwards the mod id, name, time and category it is
 * given straight to the superclass, with no behaviour of its own.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class SideWayJumpsAnimation extends LegendsLibraryAnimation {

        public SideWayJumpsAnimation(String modID, String name, int time, LegendsPlayerAnimator.AnimationCategory category) {
            super(modID, name, time, category);

        }
}
