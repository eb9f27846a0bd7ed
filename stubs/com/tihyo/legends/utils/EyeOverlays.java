// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

public enum EyeOverlays { NONE, RED_SINGLE, RED_DOUBLE, WHITE, BLUE, PURPLE }
