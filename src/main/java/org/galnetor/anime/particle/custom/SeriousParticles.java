/*
 * Spawns a large particle with a fixed size of 5.0, f_107226_ of -0.1 and friction 0.9, and a
 * random lifetime. m_5902_ returns a value that falls from 2 to 1.5 times f_107663_ as the age
 * nears f_107225_. f_107230_ stays at 0.5, since m_5989_ only runs the parent update and reapplies
 * m_108339_. m_6257_ moves the box directly by the given offset.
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

public class SeriousParticles extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected SeriousParticles(ClientLevel pLevel, double pX, double pY, double pZ,
                              double pXSpeed, double pYSpeed, double pZSpeed, SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ);  // Pass position to the parent constructor
        // Slight upward drift, light friction
        this.f_107226_ = -0.1F;
        this.f_172258_ = 0.9F;
        this.sprites = pSprites;

        // Add a small random tilt to the particle's movement
        this.f_107215_ = pXSpeed + (Math.random() * 2D - 1D) * (double)0.05F;
        // The jitter here is about ±0.05 per axis, half that of the sibling particles.
        this.f_107216_ = pYSpeed + (Math.random() * 2D - 1D) * (double)0.05F;
        this.f_107217_ = pZSpeed + (Math.random() * 2D - 1D) * (double)0.05F;

        // A draw of 0.5 gives 0.85, copied into all three fields.
        float brightness = 0.7F + 0.3F * this.f_107223_.m_188501_();
        this.f_107227_ = brightness;
        this.f_107228_ = brightness;
        this.f_107229_ = brightness;

        // Set initial size
        double pQuadSizeMulitiplier = 1.0F;
        // With the local fixed at 1.0 this is 10 * (1 - 0.5) = 5.0.
        this.f_107663_ = 10.0F * (1.0F - (float)pQuadSizeMulitiplier * 0.5F);

        // Calculate lifetime based on random factors
        this.f_107225_ = (int)(16.0D / ((double)this.f_107223_.m_188501_() * 0.8D + 0.4D)) + 2;

        // Lifetime above: a draw of 0 gives 16 / 0.4 = 40, plus 2, so 42 ticks; a draw near 1
        // gives 16 / 1.2 = 13.33, so 15.
        this.f_107230_ = 0.5F;
        this.m_108339_(pSprites);
    }

    public void m_6257_(double pX, double pY, double pZ) {
        // Offsets the box from m_107277_ by the full requested amount with no checks in this
        // override, then calls m_107275_.
        this.m_107259_(this.m_107277_().m_82386_(pX, pY, pZ));
        this.m_107275_();
    }

    public float m_5902_(float pScaleFactor) {
        // The fraction of f_107225_ elapsed, with pScaleFactor added to the age.
        float f = ((float)this.f_107224_ + pScaleFactor) / (float)this.f_107225_;
        // With f_107663_ at 5.0: f = 0 returns 10, f = 0.5 returns 1.875 * 5 = 9.375, and f = 1
        // returns 7.5.
        return this.f_107663_ * (2.0F - f * f * 0.5F);
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Nothing here changes f_107230_, so it keeps the 0.5 set in the constructor.
        this.m_108339_(this.sprites);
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
            return new SeriousParticles(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, this.sprites);
        }
    }
}
