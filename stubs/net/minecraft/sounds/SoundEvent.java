// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;

    private SoundEvent(ResourceLocation location, float range) { this.location = location; this.range = range; }

    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id, 16f); }
    /** createFixedRangeEvent */
    public static SoundEvent m_262856_(ResourceLocation id, float range) { return new SoundEvent(id, range); }
    /** getLocation */
    public ResourceLocation m_11660_() { return location; }
    /** getRange */
    public float m_215668_(float volume) { return volume > 1f ? 16f * volume : range; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
