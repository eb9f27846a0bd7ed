// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import javax.annotation.Nullable;

public final class NbtUtils {
    private NbtUtils() {}

    /** createUUID */
    public static IntArrayTag m_129226_(UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    /** loadUUID */
    public static UUID m_129233_(Tag t) {
        if (!(t instanceof IntArrayTag a) || a.size() != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of type INT_ARRAY with length 4");
        int[] i = a.m_128648_();
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }

    /** writeGameProfile */
    public static CompoundTag m_129230_(CompoundTag tag, GameProfile p) {
        // Only Name and Id are stored, whereas the game also writes the profile's properties and
        // reads them back.
        if (p.getName() != null && !p.getName().isEmpty()) tag.m_128359_("Name", p.getName());
        if (p.getId() != null) tag.m_128362_("Id", p.getId());
        return tag;
    }

    /** readGameProfile */
    @Nullable public static GameProfile m_129228_(CompoundTag tag) {
        String name = tag.m_128425_("Name", Tag.TAG_STRING) ? tag.m_128461_("Name") : null;
        UUID id = tag.m_128403_("Id") ? tag.m_128342_("Id") : null;
        try { return new GameProfile(id, name); } catch (IllegalArgumentException e) { return null; }
    }
}
