// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {}

    public MerchantOffers(CompoundTag t) {
        ListTag l = t.m_128437_("Recipes", Tag.TAG_COMPOUND);
        for (int i = 0; i < l.size(); i++) add(new MerchantOffer(l.m_128728_(i)));
    }

    /** createTag */
    public CompoundTag m_45388_() {
        CompoundTag t = new CompoundTag();
        ListTag l = new ListTag();
        for (MerchantOffer o : this) l.add(o.m_45375_());
        t.m_128365_("Recipes", l);
        return t;
    }
}
