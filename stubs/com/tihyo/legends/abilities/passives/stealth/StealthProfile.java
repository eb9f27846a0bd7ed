// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.passives.stealth;

public enum StealthProfile {
    SHADOW("Shadow"), TACTICAL("Tactical");

    private final String displayName;

    StealthProfile(String displayName) { this.displayName = displayName; }

    public String getDisplayName() { return displayName; }
}
