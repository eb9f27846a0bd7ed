/*
 * Spawns a short-lived effect entity with no physics, gravity or render culling and no synced
 * data. It removes itself on the server once its tick count reaches 20. The age is saved under
 * "Age" so a reload resumes the countdown, and spawning goes through Forge's spawn packet so the
 * client builds it.
 */
package org.galnetor.anime.entity.projectiles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.entity.AnimeEntities;

public class ChaosBloomEntity extends Entity {
    public static final int LIFETIME = 20;

    public ChaosBloomEntity(EntityType<?> type, Level level) {
        super(type, level);

        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public ChaosBloomEntity(Level level) {
        this((EntityType<?>)AnimeEntities.CHAOS_BLOOM.get(), level);
    }

    protected void m_8097_() {
    }

    public void m_8119_() {
        super.m_8119_();

        // Removal happens only on the server; the client copy does not count down by itself.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= 20) {
            this.m_146870_();
        }
    }

    protected void m_7378_(CompoundTag tag) {
        this.f_19797_ = tag.m_128451_("Age");
    }

    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.f_19797_);
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
