// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.core;

import net.minecraft.world.level.Level;

/** Legends' game rules; disableAbilityGrief is off unless the host turns it on. */
public class LegendsGameRules {
    public static final String disableAbilityGrief = "disableAbilityGrief";
    private static final java.util.Map<String, Boolean> RULES = new java.util.HashMap<>();

    public static boolean isEnabled(Level level, String rule) { return RULES.getOrDefault(rule, false); }

}
