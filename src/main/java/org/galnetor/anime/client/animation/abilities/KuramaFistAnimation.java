/*
 * Defines a library animation fixed to the "anime" mod id and a duration of 17. The caller
 * supplies the name and category.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

public class KuramaFistAnimation extends LegendsLibraryAnimation { public KuramaFistAnimation(String name, LegendsPlayerAnimator.AnimationCategory category) { super("anime", name, 17, category); } }
