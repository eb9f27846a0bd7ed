/*
 * Keeps a per-entity countdown of chakra-abnormal ticks and pushes the entity's serialized state
 * to clients. The setter stores the count and raises a dirty flag. Each update() call lowers the
 * count by one; if the flag is up, it clears the flag and sends to every player tracking the
 * entity, plus the entity itself. sync() targets only the owning player and is called after copy
 * and when a player joins a level.
 */
package org.galnetor.anime.data.living;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncAnimeLivingEntity;

public class AnimeLiving implements IAnimeLiving {

    protected final LivingEntity livingEntity;
    /**
     * Remaining ticks; zero or below means not abnormal.
     */
    private int chakraAbnormal = 0;

    /**
     * Set only by setChakraAbnormal. The per-tick countdown does not set it, so clients hear about
     * a new value once rather than every tick.
     */
    private boolean dirty;

    public AnimeLiving(LivingEntity entity) {
        this.livingEntity = entity;
    }


    void markDirty() {
        this.dirty = true;
    }

    boolean isDirty() {
        return this.dirty;
    }

    @Override
    public void setChakraAbnormal(int ticks) {
        chakraAbnormal = ticks;
        markDirty();
    }

    @Override
    public int getChakraAbnormal() {
        return chakraAbnormal;
    }

    @Override
    public boolean isChakraAbnormal() {
        return chakraAbnormal > 0;
    }

    /**
     * Update the AnimeLiving capability and sync it to tracking clients when dirty
     */
    @Override
    public void update() {

        //Decrement lifetime of chakra abnormal
        if (chakraAbnormal > 0) {
            // Example: after setChakraAbnormal(2), two update calls give 1 and then 0, and
            // isChakraAbnormal turns false after the second call.
            chakraAbnormal--;
        }
        // A negative value passed to the setter is clamped to zero on the next update.
        if (chakraAbnormal < 0) {
            chakraAbnormal = 0;
        }
        if (isDirty()) {
            dirty = false;
            syncToAll();
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag serializedData = new CompoundTag();
        return serializedData;
    }

    @Override
    public void deserializeNBT(CompoundTag compoundTag) {

    }

    @Nullable
    public static IAnimeLiving getCap(Entity entity) {
        // Returns null when the entity has no attached capability, so callers must check before
        // using the result.
        return entity.getCapability(AnimeLivingEntityProvider.CAPABILITY).orElse(null);
    }

    @Override
    public IAnimeLiving copy(IAnimeLiving cap) {
        this.deserializeNBT(cap.serializeNBT());
        this.sync();
        return this;
    }

    @Override
    public IAnimeLiving sync() {
        // Nothing is sent when m_5776_() on the entity's level is true. Otherwise only a
        // ServerPlayer gets a packet; other living entities are skipped.
        if (livingEntity.m_9236_().m_5776_()) {
            return this;
        } else if (livingEntity instanceof ServerPlayer serverPlayer) {
            AnimeNetworking.INSTANCE.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new ClientPacketSyncAnimeLivingEntity(
                            livingEntity.m_19879_(), //server Entity ID
                            serializeNBT() //serialised data
                    )
            );
        }
        return this;
    }

    @Override
    public IAnimeLiving syncToAll() {
        Level world = livingEntity.m_9236_();

        if (world.m_5776_()) {
            return this;
        } else {
            AnimeNetworking.INSTANCE.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> livingEntity),
                    new ClientPacketSyncAnimeLivingEntity(
                            livingEntity.m_19879_(),
                            serializeNBT()
                    )
            );
        }
        return this;
    }

}
