/*
 * Declares the per-entity contract: a chakra-abnormal tick counter with a setter and queries, a
 * per-tick update, copying from another instance, and two sync calls.
 */
package org.galnetor.anime.data.living;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface IAnimeLiving extends INBTSerializable<CompoundTag> {
    void setChakraAbnormal(int ticks);

    int getChakraAbnormal();

    void update();

    boolean isChakraAbnormal();

    IAnimeLiving copy(IAnimeLiving cap);

    IAnimeLiving sync();

    IAnimeLiving syncToAll();
}
