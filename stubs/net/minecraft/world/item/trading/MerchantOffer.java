// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** One trade: up to two costs, a result, uses left, xp and price multiplier. */
public class MerchantOffer {
    private final ItemStack baseCostA, costB, result;
    private int uses;
    private final int maxUses, xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, costB, result, 0, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA; this.costB = costB; this.result = result; this.uses = uses; this.maxUses = maxUses; this.xp = xp; this.priceMultiplier = priceMultiplier;
    }

    public MerchantOffer(CompoundTag t) {
        this(ItemStack.m_41712_(t.m_128469_("buy")), ItemStack.m_41712_(t.m_128469_("buyB")), ItemStack.m_41712_(t.m_128469_("sell")),
            t.m_128451_("uses"), t.m_128451_("maxUses"), t.m_128451_("xp"), t.m_128457_("priceMultiplier"));
    }

    /** getBaseCostA */
    public ItemStack m_45352_() { return baseCostA; }
    /** getCostA */
    public ItemStack m_45358_() { return baseCostA; }
    /** getCostB */
    public ItemStack m_45364_() { return costB; }
    /** getResult */
    public ItemStack m_45368_() { return result; }
    public int m_45371_() { return uses; }
    public int m_45373_() { return maxUses; }
    /** increaseUses */
    public void m_45374_() { uses++; }
    /** isOutOfStock */
    public boolean m_45380_() { return uses >= maxUses; }
    /** getXp */
    public int m_45379_() { return xp; }
    /** getPriceMultiplier */
    public float m_45378_() { return priceMultiplier; }

    /** createTag */
    public CompoundTag m_45375_() {
        CompoundTag t = new CompoundTag();
        t.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
        t.m_128365_("sell", result.m_41739_(new CompoundTag()));
        t.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        t.m_128405_("uses", uses); t.m_128405_("maxUses", maxUses); t.m_128405_("xp", xp);
        t.m_128350_("priceMultiplier", priceMultiplier);
        return t;
    }

    @Override public String toString() { return baseCostA + (costB.m_41619_() ? "" : " + " + costB) + " -> " + result; }
}
