// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Plays nothing: keeps the sounds asked for; tickable ones are ticked until they stop. Not printed. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    public final List<SoundInstance> played = new ArrayList<>();
    public void m_120367_(SoundInstance sound) { played.add(sound); if (sound instanceof TickableSoundInstance) playing.add(sound); }
    public void m_120389_(boolean paused) {
        for (SoundInstance s : List.copyOf(playing)) {
            TickableSoundInstance t = (TickableSoundInstance) s;
            if (!t.m_7801_()) t.m_7788_();
            if (t.m_7801_()) playing.remove(s);
        }
    }
}
