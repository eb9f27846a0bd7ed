// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;

/** Matches stacks of any of its items. */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]); // EMPTY
    private final ItemStack[] items;

    protected Ingredient(ItemStack[] items) { this.items = items; }


    @Override public boolean test(@Nullable ItemStack s) {
        if (s == null) return false;
        for (ItemStack i : items) if (i.m_150930_(s.m_41720_())) return true;
        return items.length == 0 && s.m_41619_();
    }
}
