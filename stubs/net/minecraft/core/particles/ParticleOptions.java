// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
    /** writeToNetwork */
    void m_7711_(FriendlyByteBuf buf);
    /** writeToString */
    String m_5942_();

    interface Deserializer<T extends ParticleOptions> {
        /** fromNetwork */
        T m_6507_(ParticleType<T> type, FriendlyByteBuf buf);
    }
}
