// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Keeps the registered providers; created particles are kept and ticked, and draw nothing. */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientLevel level;

    public void m_107342_(ClientLevel level) { this.level = level; particles.clear(); }
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) { providers.put(type, registration.m_107419_(new Sprites())); }
    public Map<ParticleType<?>, ParticleProvider<?>> providers() { return providers; }
    public List<Particle> particles() { return particles; }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<T> p = (ParticleProvider<T>) providers.get(options.m_6012_());
        if (p == null || level == null) return null;
        Particle particle = p.m_6966_(options, level, x, y, z, dx, dy, dz);
        if (particle != null) m_107344_(particle);
        return particle;
    }
    /**
     * Goes straight into the live list, unlike Minecraft, which queues it until the next tick.
     */
    public void m_107344_(Particle particle) { particles.add(particle); }
    public void m_107388_() {
        for (Particle p : List.copyOf(particles)) { p.m_5989_(); if (!p.m_107276_()) particles.remove(p); }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** One blank sprite (no textures are loaded). */
    static final class Sprites implements SpriteSet {
        private final TextureAtlasSprite sprite = new TextureAtlasSprite(new net.minecraft.resources.ResourceLocation("minecraft", "missingno"));
        /**
         * Same sprite at every age, unlike Minecraft, which picks by age over lifetime.
         */
        public TextureAtlasSprite m_5819_(int age, int lifetime) { return sprite; }
    }
}
