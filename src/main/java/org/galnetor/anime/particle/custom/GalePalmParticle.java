package org.galnetor.anime.particle.custom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Spreads less, lives a short fixed range and grows every tick, unlike the other particles in this
 * package.
 */
public class GalePalmParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    /**
     * A larger quadSizeMultiplier gives a smaller starting size: 1.0 gives 2.5 * 0.85 = 2.125, and
     * 2.0 gives 1.75.
     */
    protected GalePalmParticle(ClientLevel level, double x, double y, double z,
                               double xSpeed, double ySpeed, double zSpeed, double quadSizeMultiplier, SpriteSet sprites) {
        super(level, x, y, z);

        // Some physics / movement settings
        this.f_107226_ = 0.0F;
        this.f_172258_ = 0.9F;
        this.sprites = sprites;

        // Assign motion (small offsets so they don’t all fly in the exact same direction)
        this.f_107215_ = xSpeed + (Math.random() * 2 - 1) * 0.05F;
        // These offsets are half the spread used by the other particles, in [-0.05, 0.05).
        this.f_107216_ = ySpeed + (Math.random() * 2 - 1) * 0.05F;
        this.f_107217_ = zSpeed + (Math.random() * 2 - 1) * 0.05F;

        // Randomize color slightly
        float colorMod = 0.3F + this.f_107223_.m_188501_() * 0.4F;
        // All three fields get the same value, so only brightness varies. A draw of 0.5 gives 0.5
        // for each.
        this.f_107227_ = colorMod;
        this.f_107228_ = colorMod;
        this.f_107229_ = colorMod;

        // Size scaled by the quadSizeMultiplier argument
        this.f_107663_ = 2.5F * (1.0F - (float) quadSizeMultiplier * 0.15F);

        // Short, slightly random lifetime
        this.f_107225_ = 6 + this.f_107223_.m_188503_(4);

        // Start with the correct sprite
        this.m_108339_(sprites);
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107432_;
    }

    public int m_6355_(float partialTicks) {
        // Always rendered at full brightness
        return 15728880;
    }

    @Override
    public void m_5989_() {
        // The superclass update runs before the growth. From the Provider's 2.125 start, six ticks
        // reach 3.325.
        super.m_5989_();
        // Increase in size each tick
        this.f_107663_ += 0.2F;
        this.m_108339_(this.sprites);
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        /**
         * This Provider always passes 1.0 as the multiplier, so every particle it makes starts at
         * size 2.125.
         */
        @Override
        public Particle m_6966_(SimpleParticleType type,
                                       ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            // Just call our constructor with a default quad-size multiplier
            return new GalePalmParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, 1.0, this.sprites);
        }
    }
}
