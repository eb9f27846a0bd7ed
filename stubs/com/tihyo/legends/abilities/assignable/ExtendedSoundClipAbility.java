// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable;

import net.minecraft.sounds.SoundEvent;

/** A longer voice clip (theme or long line). */
public class ExtendedSoundClipAbility extends SoundClipAbility {
    public ExtendedSoundClipAbility(String name, SoundEvent sound) { super(name, sound); }

    @Override
    protected int getClipLength() { return 200; }
}
