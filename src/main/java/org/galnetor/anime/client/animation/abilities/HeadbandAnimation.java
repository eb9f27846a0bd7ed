/*
 * Forwards the mod id, name, duration and category directly to LegendsLibraryAnimation and adds
 * nothing, so the caller fully configures it.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class HeadbandAnimation extends LegendsLibraryAnimation {
    public HeadbandAnimation(String modID, String name, int duration, LegendsPlayerAnimator.AnimationCategory category) {
        super(modID, name, duration, category);
    }
}
