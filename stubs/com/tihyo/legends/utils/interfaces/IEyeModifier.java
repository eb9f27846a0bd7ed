// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.interfaces;

import com.tihyo.legends.utils.EyeOverlays;
import java.awt.Color;

/** A character with its own eye overlay and effect colour. */
public interface IEyeModifier {
    EyeOverlays getEyeOverlay();
    default Color getEffectColor() { return Color.RED; }
}
