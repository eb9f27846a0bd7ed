// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** One trade: up to two costs and a result, with max uses, xp and price multiplier. */
public class MerchantOffer {
    private final ItemStack costA, costB, result;
    private final int maxUses, xp;
    private int uses;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA; this.costB = costB; this.result = result; this.maxUses = maxUses; this.xp = xp; this.priceMultiplier = priceMultiplier;
    }

    /** getResult */
    public ItemStack m_45368_() { return result; }
    /** getCostA, getCostB (no price changes here) */
    public ItemStack m_45352_() { return costA; }
    public ItemStack m_45364_() { return costB; }
    public int m_45379_() { return xp; }
    /** isOutOfStock, increaseUses */
    public boolean m_45380_() { return uses >= maxUses; }
    public void m_45374_() { uses++; }

    /** take: when the two stacks pay the costs (same items, enough of them, tags holding the costs') they are shrunk by the costs. */
    public boolean m_45361_(ItemStack a, ItemStack b) {
        if (!pays(a, costA) || !pays(b, costB)) return false;
        a.m_41774_(costA.m_41613_());
        if (!costB.m_41619_()) b.m_41774_(costB.m_41613_());
        return true;
    }
    private static boolean pays(ItemStack offered, ItemStack cost) {
        return cost.m_41619_() || ItemStack.m_41656_(offered, cost) && offered.m_41613_() >= cost.m_41613_() && (!cost.m_41782_() || holds(offered.m_41783_(), cost.m_41783_()));
    }
    /** NbtUtils.compareNbt: the offered tag has every entry of the cost's (compounds compared alike, the rest equal). */
    private static boolean holds(Tag offered, Tag cost) {
        return cost instanceof CompoundTag c ? offered instanceof CompoundTag o && c.m_128431_().stream().allMatch(k -> holds(o.m_128423_(k), c.m_128423_(k))) : cost.equals(offered);
    }

    @Override public String toString() { return costA + (costB.m_41619_() ? "" : " + " + costB) + " -> " + result + " (used " + uses + "/" + maxUses + ", xp " + xp + ", x" + priceMultiplier + ")"; }
}
