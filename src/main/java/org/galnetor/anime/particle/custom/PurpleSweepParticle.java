/*
 * Spawns a larger textured particle with the same velocity jitter, friction 0.8, lifetime formula
 * and per-tick flicker as ImpactParticle. Its size factor is 0.4 * 1.5 and its f_107230_ starts at
 * 0.5. The Provider passes one shared SpriteSet to every particle it builds, and each particle
 * keeps it so m_5989_ can reapply m_108339_ after the parent update every tick.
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

public class PurpleSweepParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    protected PurpleSweepParticle(ClientLevel pLevel, double pX, double pY, double pZ,
                                double pXSpeed, double pYSpeed, double pZSpeed,
                                SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ);  // Pass position to the parent constructor
        // No gravity, some friction
        this.f_107226_ = 0.0f;
        this.f_172258_ = 0.8f;
        this.sprites = pSprites;

        // Add a small random tilt to the particle's movement
        this.f_107215_ = pXSpeed + (Math.random() * 2D - 1D) * (double)0.1F;
        // Like the X axis, the speed passed in gets a random offset of roughly ±0.1, drawn
        // separately for each axis.
        this.f_107216_ = pYSpeed + (Math.random() * 2D - 1D) * (double)0.1F;
        this.f_107217_ = pZSpeed + (Math.random() * 2D - 1D) * (double)0.1F;

        // Set initial size with some variance
        this.f_107663_ = 0.4F * (this.f_107223_.m_188501_() * this.f_107223_.m_188501_() * 6.0F + 1.0F) * 1.5F;

        // Calculate lifetime based on random factors
        this.f_107225_ = (int)(10.0D / ((double)this.f_107223_.m_188501_() * 0.8D + 0.2D)) + 6;

        // With two size draws of 0.5 the size is 0.4 * 2.5 * 1.5 = 1.5, and draws of 0 give 0.6. A
        // lifetime draw of 0.25 gives 10 / 0.4 = 25, plus 6, so 31 ticks.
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
        // Starting from 0.5, one decrement gives 0.45.
        this.f_107230_ -= 0.05F;
        if (this.f_107230_ <= 0.0F) {
            this.m_107274_();
        }

        // Flicker the alpha every other tick
        if ((this.f_107224_ % 2) == 0) {
            // This runs after the zero check, so a particle not yet removed on an even tick ends
            // with f_107230_ between 0.3 and 0.5.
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
            return new PurpleSweepParticle(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, this.sprites);
        }
    }
}
