// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.events;

import java.util.HashMap;
import java.util.Map;

/** Client key states (Legends' key numbers) and the current render partial tick. */
public class LegendsClientBusEvents {
    public static final Map<Integer, Boolean> KEY_MAP = new HashMap<>();
    public static float renderTick;

    static { for (int i = 0; i <= 30; i++) KEY_MAP.put(i, false); }
}
