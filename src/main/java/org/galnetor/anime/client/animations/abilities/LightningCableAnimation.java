/*
 * Thin LegendsLibraryAnimation subclass that passes the caller's mod id, name, time and category
 * to the superclass unchanged and adds no behaviour.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class LightningCableAnimation extends LegendsLibraryAnimation {


    public LightningCableAnimation(String modid, String name, int time, LegendsPlayerAnimator.AnimationCategory category) {
        super(modid, name, time, category);
    }

}
