/*
 * Library animation whose mod id is fixed to "anime" while the time, name and category all come
 * from the caller, with no added behaviour.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class HeadHunterPullAnimation extends LegendsLibraryAnimation {


    public HeadHunterPullAnimation(String name,int time, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", name, time, category);

    }
}
