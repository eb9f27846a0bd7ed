/*
 * Defines a mob that lives for a fixed count of m_8119_ calls and then vanishes in a burst of
 * particles. Any damage call sets m_20331_(true) first and then lets the parent handle the hit.
 * When f_19797_ reaches 120, m_8119_ spawns 20 particles and discards the entity. Forge's network
 * hook builds the spawn packet, and on receipt the entity applies the packet's m_237567_ value
 * through m_5618_.
 */
package org.galnetor.anime.entity.jutsu;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.entity.AnimeEntities;

public class SubstitutionLogEntity extends Mob {
    public SubstitutionLogEntity(EntityType<SubstitutionLogEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The flag is set on every damage call, before the parent processes that same hit.
        this.m_20331_(true); // Become invulnerable once hit
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Remove the entity after 6 seconds (20 ticks per second)
        if (this.f_19797_ >= 120) {
            this.m_147246_();
            this.m_146870_();
        }
    }

    private void m_147246_() {
        // Spawns twenty particles at m_20208_(1.0), m_20187_ and m_20262_(1.0). Each gets three
        // random components, an m_188583_ draw times 0.02 passed as move, seed and minSpeed, and
        // m_7106_ is called on whichever level this runs on.
        for (int i = 0; i < 20; ++i) {
            double move = this.f_19796_.m_188583_() * 0.02;
            double seed = this.f_19796_.m_188583_() * 0.02;
            double minSpeed = this.f_19796_.m_188583_() * 0.02;
            this.m_9236_().m_7106_(ParticleTypes.f_123759_, this.m_20208_((double)1.0F), this.m_20187_(), this.m_20262_((double)1.0F), move, seed, minSpeed);
        }
    }

    public SubstitutionLogEntity(Level worldIn) {
        this(AnimeEntities.SUBSTITUTION_LOG.get(), worldIn);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the Monster base attributes and sets the three listed attributes to 8.0, 0.6
        // and 0.0.
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 8.0D).m_22268_(Attributes.f_22279_, 0.6D).m_22268_(Attributes.f_22281_, 0.0D);
    }

    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_141965_(ClientboundAddEntityPacket packetIn) {
        super.m_141965_(packetIn);
        // The parent handles the packet first, and then the packet's m_237567_ value is applied
        // through m_5618_.
        this.m_5618_(packetIn.m_237567_());
    }
}
