/*
 * A client-side swirl particle with randomised drift, size and lifetime, built by its nested
 * Provider. The game calls Provider.m_6966_ with a spawn position and speed, and the provider
 * passes its own SpriteSet into the constructor. The constructor jitters the speed, rolls size and
 * lifetime, and picks the first sprite. Each tick then re-applies that same SpriteSet.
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

/**
 * The swirl RasenganUzuhikoAbility emits every 9th wind-up tick. Same setup as DismantleParticle:
 * no gravity, the sprite follows the age.
 */
public class UzuhikoParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected UzuhikoParticle(ClientLevel level, double x, double y, double z,
                              double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);

        this.f_107226_ = 0.0F;
        this.f_172258_ = 0.8F;
        this.sprites = sprites;

        // Each component gets an offset from Math.random() * 2 - 1 scaled by 0.1, so the offset
        // falls in [-0.1, 0.1) and a particle given zero speed still drifts.
        this.f_107215_ = xSpeed + (Math.random() * 2 - 1) * 0.1F;
        this.f_107216_ = ySpeed + (Math.random() * 2 - 1) * 0.1F;
        this.f_107217_ = zSpeed + (Math.random() * 2 - 1) * 0.1F;

        // Two draws are multiplied: with both at 0 this is 0.4 * 1 * 0.5 = 0.2, and with both at 1
        // it is 0.4 * 7 * 0.5 = 1.4.
        this.f_107663_ = 0.4F * (this.f_107223_.m_188501_() * this.f_107223_.m_188501_() * 6.0F + 1.0F) * 0.5F;
        // A draw of 0 gives 10 / 0.2 = 50, plus 6 is 56; a draw of 1 gives 10 / 1 = 10, plus 6 is
        // 16; a draw of 0.5 gives 16.67, cut to 16, so 22.
        this.f_107225_ = (int) (10.0 / (this.f_107223_.m_188501_() * 0.8 + 0.2)) + 6;
        this.f_107230_ = 1.0F;

        // Set once here so the particle has a sprite before its first tick.
        this.m_108339_(sprites);
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Runs after the superclass tick, so the sprite is chosen from the state that tick has
        // just updated.
        this.m_108339_(this.sprites);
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
            return new UzuhikoParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
