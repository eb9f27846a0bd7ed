// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

public class Vector2f {
    public float x, y;

    public Vector2f(float x, float y) { this.x = x; this.y = y; }
}
