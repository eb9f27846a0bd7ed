// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

public class LegendsTextFormat {
    public static final String gray = "\u00a77";
}
