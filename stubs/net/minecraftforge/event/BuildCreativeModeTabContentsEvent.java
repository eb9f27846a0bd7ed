// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.event;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

// Posted once per creative tab; what is accepted goes into the list the loader hands in.
public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> entries) {
        this.tabKey = tabKey;
        this.entries = entries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
    public void accept(ItemStack stack) { entries.add(stack); }
    public void accept(ItemLike item) { accept(new ItemStack(item)); }
    public void accept(Supplier<? extends ItemLike> item) { accept(item.get()); }
}
