/*
 * Holds one saved transformation entry: a GameProfile, a locked flag and a long order value, all
 * final. Changes go through the with methods, each of which returns a new entry differing in one
 * field. serializeNBT writes the three values under the keys Profile, Locked and Order, and
 * fromNBT reads them back. fromNBT returns null for an entry whose profile is missing or unnamed,
 * so callers can drop it.
 */
package org.galnetor.anime.data.player;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;

public class StoredTransformation {
    private final GameProfile profile;
    private final boolean locked;
    private final long order;

    public StoredTransformation(GameProfile profile, boolean locked, long order) {
        this.profile = profile;
        this.locked = locked;
        this.order = order;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public String getName() {
        // Never returns null: a missing profile name becomes an empty string.
        return profile.getName() == null ? "" : profile.getName();
    }

    public boolean isLocked() {
        return locked;
    }

    public long getOrder() {
        return order;
    }

    /**
     * Profile and order carry over, so withLocked(true) on an unlocked entry keeps its order
     * value.
     */
    public StoredTransformation withLocked(boolean locked) {
        return new StoredTransformation(profile, locked, order);
    }

    public StoredTransformation withProfile(GameProfile profile) {
        return new StoredTransformation(profile, locked, order);
    }

    public StoredTransformation withOrder(long order) {
        return new StoredTransformation(profile, locked, order);
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        CompoundTag profileTag = new CompoundTag();
        NbtUtils.m_129230_(profileTag, profile);
        tag.m_128365_("Profile", profileTag);
        tag.m_128379_("Locked", locked);
        tag.m_128356_("Order", order);
        return tag;
    }

    @Nullable
    public static StoredTransformation fromNBT(CompoundTag tag) {
        // When the Profile check fails, there is no profile to read, so the entry is rejected.
        if (!tag.m_128425_("Profile", 10)) {
            return null;
        }

        GameProfile profile = NbtUtils.m_129228_(tag.m_128469_("Profile"));
        // Blank names such as "  " are rejected along with null ones, so every entry built here
        // has a non-blank name.
        if (profile == null || profile.getName() == null || profile.getName().isBlank()) {
            return null;
        }

        return new StoredTransformation(
                profile,
                tag.m_128471_("Locked"),
                tag.m_128454_("Order")
        );
    }
}
