/*
 * Attaches one lazily created AnimeLiving per entity and exposes it under a single capability key.
 * The LazyOptional builds the instance the first time it is resolved and reuses it afterwards, so
 * every lookup through the same provider sees the same object. NBT calls are forwarded to that
 * instance; once the optional has been invalidated, they throw IllegalArgumentException instead.
 */
package org.galnetor.anime.data.living;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class AnimeLivingEntityProvider implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<IAnimeLiving> CAPABILITY = CapabilityManager.get(new CapabilityToken<IAnimeLiving>() {});

    private final LazyOptional<IAnimeLiving> instance;

    public AnimeLivingEntityProvider(LivingEntity entity) {
        this.instance = LazyOptional.of(() -> new AnimeLiving(entity));
    }

    @Override
    public CompoundTag serializeNBT() {
        return instance.<IllegalArgumentException>orElseThrow(() -> new IllegalArgumentException("AnimeLiving must not be empty")).serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        instance.<IllegalArgumentException>orElseThrow(() -> new IllegalArgumentException("AnimeLiving must not be empty!")).deserializeNBT(nbt);
    }

    @Nonnull
    public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(@Nonnull net.minecraftforge.common.capabilities.Capability<T> cap, Direction side) {
        // The side argument is ignored: any request for CAPABILITY gets the instance, and any
        // other request gets an empty optional.
        return cap == CAPABILITY ? instance.cast() : net.minecraftforge.common.util.LazyOptional.empty();
    }
}
