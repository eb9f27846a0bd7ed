// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.character;

import net.minecraft.resources.ResourceLocation;

/** A playable character (every suit is one). */
public abstract class LegendsCharacter {
    protected final String modId;
    protected final String name;

    protected LegendsCharacter(String modId, String name) {
        this.modId = modId;
        this.name = name;
    }

    public String getName() { return name; }
    public String getId() { return modId + ":" + name; }
    public ResourceLocation getRegistryName() { return new ResourceLocation(modId, name); }
    public String getDisplayName() { return name; }
    public String toString() { return getId(); }
}
