// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.interfaces;

import java.awt.Color;

/** A character with its own lightning colour. */
public interface ILightningModifier {
    Color getEffectColor();
}
