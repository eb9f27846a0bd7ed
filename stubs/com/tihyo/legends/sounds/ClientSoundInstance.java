// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.sounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/** A client sound that follows an entity for a number of ticks. */
public class ClientSoundInstance extends AbstractTickableSoundInstance {
    private final Entity entity;
    private int ticksLeft;

    public ClientSoundInstance(SoundEvent sound, Entity entity, float volume, float pitch, int ticks) {
        super(sound, SoundSource.PLAYERS, RandomSource.m_216327_());
        this.entity = entity;
        this.ticksLeft = ticks;
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
        this.f_119575_ = entity.m_20185_();
        this.f_119576_ = entity.m_20186_();
        this.f_119577_ = entity.m_20189_();
    }

    public void m_7788_() {
        if (--ticksLeft <= 0 || entity.m_213877_()) { m_119609_(); return; }
        this.f_119575_ = entity.m_20185_();
        this.f_119576_ = entity.m_20186_();
        this.f_119577_ = entity.m_20189_();
    }
}
