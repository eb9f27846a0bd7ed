// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random, double x, double y, double z) {
        super(sound, source, random); f_119573_ = volume; f_119574_ = pitch; f_119575_ = x; f_119576_ = y; f_119577_ = z;
    }
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        SimpleSoundInstance s = new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch, RandomSource.m_216327_(), 0, 0, 0);
        s.f_119582_ = true; s.f_119580_ = SoundInstance.Attenuation.NONE;
        return s;
    }
}
