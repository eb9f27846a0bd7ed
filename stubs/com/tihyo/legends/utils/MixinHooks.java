// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

/** Values read by Legends' client mixins. */
public class MixinHooks {
    public static double glowingRange;
}
