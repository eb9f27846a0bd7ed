// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: up to two costs and a result, with max uses, xp and price multiplier. */
public class MerchantOffer {
    private final ItemStack costA, costB, result;
    private final int maxUses, xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA; this.costB = costB; this.result = result; this.maxUses = maxUses; this.xp = xp; this.priceMultiplier = priceMultiplier;
    }

    /** getResult */
    public ItemStack m_45368_() { return result; }

    @Override public String toString() { return costA + (costB.m_41619_() ? "" : " + " + costB) + " -> " + result + " (max uses " + maxUses + ", xp " + xp + ", x" + priceMultiplier + ")"; }
}
