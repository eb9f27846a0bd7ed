// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

import java.util.HashMap;

/** Key states handed to onActivate/onKeyInput (15 sprint, 17 forward, 18 back, 19 left, 20 right, 21 jump). */
public class KeyMap extends HashMap<Integer, Boolean> {}
