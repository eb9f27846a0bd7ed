// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final ParticleOptions.Deserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
        this.overrideLimiter = overrideLimiter; this.deserializer = deserializer;
    }

    /** getOverrideLimiter */
    public boolean m_123742_() { return overrideLimiter; }
    /** getDeserializer */
    public ParticleOptions.Deserializer<T> m_123743_() { return deserializer; }
}
