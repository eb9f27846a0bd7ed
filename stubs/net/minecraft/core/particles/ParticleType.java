// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core.particles;

/** A kind of particle (the client looks its provider up by it). */
public class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {}
}
