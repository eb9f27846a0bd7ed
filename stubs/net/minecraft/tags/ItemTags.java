// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}
    public static final TagKey<Item> f_271360_ = create("pickaxes");
    private static TagKey<Item> create(String id) { return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", id)); }
}
