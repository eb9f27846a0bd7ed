/*
 * A textured particle that starts with a jittered velocity and a random size and lifetime. Each
 * call to m_5989_ re-applies the SpriteSet and lowers f_107230_, ending the particle through
 * m_107274_ once it reaches zero. On even values of f_107224_, it refills f_107230_ to 0.3 plus
 * 0.2 times a draw. The nested Provider keeps the SpriteSet it is given and passes it to every
 * particle it builds.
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

public class BlackLightningParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected BlackLightningParticle(ClientLevel level, double x, double y, double z,
                             double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);

        this.f_107226_ = 0.0F;
        this.f_172258_ = 0.8F;
        this.sprites = sprites;

        // Each velocity component gets an offset of (Math.random()*2-1)*0.1, which lies between
        // -0.1 and 0.1; for example, Math.random() = 0.75 adds 0.05.
        this.f_107215_ = xSpeed + (Math.random() * 2 - 1) * 0.1F;
        this.f_107216_ = ySpeed + (Math.random() * 2 - 1) * 0.1F;
        this.f_107217_ = zSpeed + (Math.random() * 2 - 1) * 0.1F;

        // Two draws of 0.5 give 0.4 * (0.25*6 + 1) * 0.5 = 0.5, and two draws of 0 give the floor
        // of 0.2.
        this.f_107663_ = 0.4F * (this.f_107223_.m_188501_() * this.f_107223_.m_188501_() * 6.0F + 1.0F) * 0.5F;
        // The 0.2 term keeps the divisor positive for draws from 0 upward. A draw of 0 gives
        // 10/0.2 + 6 = 56, and a draw of 0.5 gives (int)16.67 + 6 = 22.
        this.f_107225_ = (int) (10.0 / (this.f_107223_.m_188501_() * 0.8 + 0.2)) + 6;
        this.f_107230_ = 1.0F;

        this.m_108339_(sprites);
    }

    /**
     * Returns f_107432_, as GalePalmParticle does, while Claws, Cuts, Dismantle, FlyingRaijin and
     * Hit return f_107430_.
     */
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107432_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);

        // From the starting 1.0, about 20 calls without a refill are needed to reach zero; after a
        // refill to 0.3, about 6 are needed.
        this.f_107230_ -= 0.05F;
        if (this.f_107230_ <= 0.0F) {
            this.m_107274_();
        }

        // This refill comes after the zero check, so when f_107224_ is even, the value is topped
        // up even in a call where m_107274_ has just run.
        if (this.f_107224_ % 2 == 0) {
            this.f_107230_ = 0.3F + this.f_107223_.m_188501_() * 0.2F;
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type,
                                       ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            // Every particle built here shares the single SpriteSet passed to the Provider's
            // constructor.
            return new BlackLightningParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
