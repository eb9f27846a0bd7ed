/*
 * A textured particle with a jittered velocity and a random size and lifetime. It follows the same
 * tick pattern as ClawsParticle: the sprite is re-applied, f_107230_ drops by 0.05 with m_107274_
 * called at zero, and f_107230_ is refilled on even f_107224_. Its size scale is 0.2 instead of
 * 0.4. Provider passes its stored SpriteSet to each particle.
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

public class CutsParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected CutsParticle(ClientLevel level, double x, double y, double z,
                           double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);

        this.f_107226_ = 0.0F;
        this.f_172258_ = 0.8F;
        this.sprites = sprites;

        // Each offset is (Math.random()*2-1)*0.1, which lies between -0.1 and 0.1; Math.random() =
        // 0.9 adds 0.08.
        this.f_107215_ = xSpeed + (Math.random() * 2 - 1) * 0.1F;
        this.f_107216_ = ySpeed + (Math.random() * 2 - 1) * 0.1F;
        this.f_107217_ = zSpeed + (Math.random() * 2 - 1) * 0.1F;

        // The 0.2 factor halves the size that ClawsParticle gets from the same draws: two draws of
        // 0.5 give 0.2 * 2.5 * 0.5 = 0.25, and draws of 0 give 0.1.
        this.f_107663_ = 0.2F * (this.f_107223_.m_188501_() * this.f_107223_.m_188501_() * 6.0F + 1.0F) * 0.5F;
        // Draw 0 gives 56, draw 0.5 gives 22, and a draw near 1 gives 10/1.0 + 6 = 16.
        this.f_107225_ = (int) (10.0 / (this.f_107223_.m_188501_() * 0.8 + 0.2)) + 6;
        this.f_107230_ = 0.5F;

        this.m_108339_(sprites);
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);

        // From the starting 0.5, about 10 calls are needed to reach zero; after a refill to 0.3,
        // about 6.
        this.f_107230_ -= 0.05F;
        if (this.f_107230_ <= 0.0F) {
            this.m_107274_();
        }

        // Comes after the zero check, so on an even f_107224_ the value is refilled even in a call
        // that has just run m_107274_.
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
            // The one SpriteSet handed to this Provider goes to every particle it builds.
            return new CutsParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
