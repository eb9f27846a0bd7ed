// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A villager job: its name, which job sites it holds/takes, wanted items, secondary blocks, work sound. */
public record VillagerProfession(String f_35600_, Predicate<Holder<PoiType>> f_219625_, Predicate<Holder<PoiType>> f_219626_,
                                 ImmutableSet<Item> f_35602_, ImmutableSet<Block> f_35603_, @Nullable SoundEvent f_35604_) {
    public static final Predicate<Holder<PoiType>> f_219627_ = h -> false; // NONE
    public static final VillagerProfession f_35585_ = new VillagerProfession("none", f_219627_, f_219627_, ImmutableSet.of(), ImmutableSet.of(), null);
    public static final VillagerProfession f_35589_ = new VillagerProfession("cleric", f_219627_, f_219627_, ImmutableSet.of(), ImmutableSet.of(), null);

    @Override public String toString() { return f_35600_; }
}
