// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.interfaces;

public enum FlightType {
    BASE(0), HOVER(1), GLIDE(2);

    private final int value;

    FlightType(int value) { this.value = value; }

    public int getValue() { return value; }
}
