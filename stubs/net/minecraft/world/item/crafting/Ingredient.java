// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches stacks of any of its items. */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]); // EMPTY
    private final ItemStack[] items;

    protected Ingredient(ItemStack[] items) { this.items = items; }

    /** of(items) */
    public static Ingredient m_43929_(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }
    /** of(stacks) */
    public static Ingredient m_43927_(ItemStack... stacks) { return new Ingredient(stacks); }
    /** getItems */
    public ItemStack[] m_43908_() { return items; }
    /** isEmpty */
    public boolean m_43947_() { return items.length == 0; }

    @Override public boolean test(@Nullable ItemStack s) {
        if (s == null) return false;
        for (ItemStack i : items) if (i.m_150930_(s.m_41720_())) return true;
        return items.length == 0 && s.m_41619_();
    }
}
