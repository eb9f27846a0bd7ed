/*
 * Spawn egg tied to the KAKASHI_GUARD entity, with its two egg colours given as RGB hex.
 */
package org.galnetor.anime.items;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

import org.galnetor.anime.entity.AnimeEntities;

public class KakashiSpawnEggItem extends ForgeSpawnEggItem {
    public KakashiSpawnEggItem(Item.Properties properties) {
        super(AnimeEntities.KAKASHI_GUARD, 0x25302D, 0xA9B1AA, properties);
    }

    @Override
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
        return AnimeEntities.KAKASHI_GUARD.get();
    }
}
