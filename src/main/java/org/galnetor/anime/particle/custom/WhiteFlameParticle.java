/*
 * Spawns a particle that grows by 0.2 per tick and lowers f_107230_ over the second half of its
 * f_107225_. The constructor sets friction 0.9, about ±0.05 velocity jitter, one random value for
 * f_107227_, f_107228_ and f_107229_, and a size from the multiplier. m_5989_ runs the parent
 * update, grows the size, fades past half life, reapplies m_108339_ and calls m_107274_ once
 * f_107230_ reaches zero.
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

public class WhiteFlameParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    protected WhiteFlameParticle (ClientLevel pLevel, double pX, double pY, double pZ,
                         double pXSpeed, double pYSpeed, double pZSpeed,
                         double pQuadSizeMultiplier, SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ);  // Pass position to the parent constructor
        // No gravity, light friction
        this.f_107226_ = 0.0f;
        this.f_172258_ = 0.9f;
        this.sprites = pSprites;

        this.f_107215_ = pXSpeed + (Math.random() * 2D - 1D) * (double)0.05F;
        this.f_107216_ = pYSpeed + (Math.random() * 2D - 1D) * (double)0.05F;
        this.f_107217_ = pZSpeed + (Math.random() * 2D - 1D) * (double)0.05F;

        // A draw of 0.5 gives 0.85 for all three fields.
        float brightness = 0.7F + 0.3F * this.f_107223_.m_188501_();
        this.f_107227_ = brightness;
        this.f_107228_ = brightness;
        this.f_107229_ = brightness;

        // Set initial size based on multiplier
        this.f_107663_ = 0.4F * (float) pQuadSizeMultiplier;
        // Ten plus m_188503_(5); the fade in m_5989_ starts at half of this, found by integer
        // division.
        this.f_107225_ = 10 + this.f_107223_.m_188503_(5);

        this.m_108339_(pSprites);
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107432_;
    }

    public int m_6355_(float pPartialTicks) {
        // Constant, independent of pPartialTicks.
        return 15728880;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // There is no cap here: with the Provider's multiplier the size is 0.4 + 10 * 0.2 = 2.4
        // after 10 ticks.
        this.f_107663_ += 0.2F;
        // Integer division: for f_107225_ of 13 the fade starts once f_107224_ exceeds 6.
        if (this.f_107224_ > this.f_107225_ / 2) {
            // Clamped at 0, so the check below meets exactly 0.0 rather than a negative value.
            this.f_107230_ = Math.max(0.0F, this.f_107230_ - 0.05F);
        }
        this.m_108339_(sprites);
        if (this.f_107230_ <= 0.0F) {
            this.m_107274_();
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
            // The fixed multiplier of 1.0 gives every particle from this Provider a starting size
            // of 0.4.
            return new WhiteFlameParticle(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, 1.0F, this.sprites);
        }
    }
}
