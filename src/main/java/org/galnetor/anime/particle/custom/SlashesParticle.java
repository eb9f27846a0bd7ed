/*
 * Spawns a short-lived textured particle following the ImpactParticle pattern, with a size factor
 * of 0.3 and a starting f_107230_ of 0.5. It has jittered velocity, friction 0.8 and a random
 * lifetime. Each tick lowers f_107230_ by 0.05, and on even ages it is overwritten with a random
 * 0.3 to 0.5. The Provider gives one SpriteSet to every particle it creates, and each particle
 * keeps it for m_108339_.
 */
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

public class SlashesParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    protected SlashesParticle (ClientLevel pLevel, double pX, double pY, double pZ,
                         double pXSpeed, double pYSpeed, double pZSpeed,
                         SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ);  // Pass position to the parent constructor
        // No gravity, some friction
        this.f_107226_ = 0.0f;
        this.f_172258_ = 0.8f;
        this.sprites = pSprites;

        // Add a small random tilt to the particle's movement
        this.f_107215_ = pXSpeed + (Math.random() * 2D - 1D) * (double)0.1F;
        // Each axis adds an independent offset of up to about 0.1 from Math.random() to the given
        // speed.
        this.f_107216_ = pYSpeed + (Math.random() * 2D - 1D) * (double)0.1F;
        this.f_107217_ = pZSpeed + (Math.random() * 2D - 1D) * (double)0.1F;

        // Set initial size with some variance
        this.f_107663_ = 0.3F * (this.f_107223_.m_188501_() * this.f_107223_.m_188501_() * 6.0F + 1.0F) * 0.5F;

        // Calculate lifetime based on random factors
        this.f_107225_ = (int)(10.0D / ((double)this.f_107223_.m_188501_() * 0.8D + 0.2D)) + 6;

        // With two size draws of 0.5 the size is 0.3 * 2.5 * 0.5 = 0.375. As the lifetime draw
        // goes from 0 toward 1, the lifetime goes from 56 down toward 16 ticks.
        this.f_107230_ = 0.5F;

        this.m_108339_(pSprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(sprites);
        // From the starting 0.5 the first call leaves 0.45 unless the even-age reset follows.
        this.f_107230_ -= 0.05F;
        if (this.f_107230_ <= 0.0F) {
            this.m_107274_();
        }

        // Flicker the alpha every other tick
        if ((this.f_107224_ % 2) == 0) {
            this.f_107230_ = 0.3F + (this.f_107223_.m_188501_() * 0.2F);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet pSprites) {
            this.sprites = pSprites;
        }
        @Override
        public Particle m_6966_(SimpleParticleType pType, ClientLevel pLevel, double pX, double pY, double pZ,
                                                double pXSpeed, double pYSpeed, double pZSpeed) {
            // Each call returns a separate particle, and pType is not read.
            return new SlashesParticle(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, this.sprites);
        }
    }
}
