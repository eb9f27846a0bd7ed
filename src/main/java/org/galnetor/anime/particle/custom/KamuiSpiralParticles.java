/*
 * Spawns a particle whose update never advances its position and which lives exactly 40 ticks,
 * fading f_107230_ in over the first fifth of that span and out over the last fifth. One random
 * value goes into f_107227_, f_107228_ and f_107229_. m_5989_ replaces the parent update: it
 * copies the position fields, advances f_107224_, and then either calls m_107274_ or reapplies the
 * sprite and recomputes f_107230_.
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

public class KamuiSpiralParticles extends TextureSheetParticle{

    private final SpriteSet sprites;

    protected KamuiSpiralParticles(ClientLevel pLevel, double pX, double pY, double pZ,
                              double pQuadSizeMulitiplier, SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ, 0.0D, 0.0D, 0.0D);
        // A fixed span, where the sibling particles use random ones; the fade in m_5989_ divides
        // by it.
        this.f_107225_ = 40;

        // Random brightness
        float brightness = 0.4F + (0.6F * this.f_107223_.m_188501_());
        // With a draw of 0.5 the brightness is 0.4 + 0.3 = 0.7, written to all three fields.
        this.f_107227_ = brightness;
        this.f_107228_ = brightness;
        this.f_107229_ = brightness;

        // Fixed quad size
        this.f_107663_ = 1.0F;

        this.sprites = pSprites;
        this.m_108339_(pSprites);

        // Start half visible
        this.f_107230_ = 0.5F;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float pPartialTick) {
        return 15728880; // Always full brightness
    }

    @Override
    public void m_5989_() {
        // Without super.m_5989_, only these copies touch the position fields, so f_107209_ to
        // f_107211_ end up equal to f_107212_ to f_107214_.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Post-increment compares the old age: old ages 0 to 39 take the else branch with new ages
        // 1 to 40, and the call that sees 40 calls m_107274_.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            this.m_108339_(this.sprites);

            // Smoother fade in/out
            float lifeFraction = (float) this.f_107224_ / (float) this.f_107225_;
            // Age 1 gives 0.025 and alpha 0.125; age 8 gives exactly 0.2, which fails both tests,
            // so alpha 1.0; age 36 gives 0.9 and alpha 0.5; age 40 gives alpha 0.
            if (lifeFraction < 0.2F) {
                // Fade in
                this.f_107230_ = lifeFraction / 0.2F;
            } else if (lifeFraction > 0.8F) {
                // Fade out
                this.f_107230_ = (1.0F - lifeFraction) / 0.2F;
            } else {
                // Stay visible in middle
                this.f_107230_ = 1.0F;
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet pSprites) {
            this.sprites = pSprites;
        }
        @Override
        public  Particle m_6966_(SimpleParticleType pType, ClientLevel pLevel, double pX, double pY, double pZ,
                                        double pXSpeed, double pYSpeed, double pZSpeed) {
            return new KamuiSpiralParticles(pLevel, pX, pY, pZ, pXSpeed, this.sprites);
        }
    }
}
