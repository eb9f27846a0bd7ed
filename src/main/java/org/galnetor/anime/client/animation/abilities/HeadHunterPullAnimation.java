/*
 * Uses the "anime" mod id and leaves the duration, name and category to the caller, so its length
 * is set wherever it is constructed.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class HeadHunterPullAnimation extends LegendsLibraryAnimation { public HeadHunterPullAnimation(String name, int duration, LegendsPlayerAnimator.AnimationCategory category) { super("anime", name, duration, category); } }
