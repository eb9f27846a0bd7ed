/*
 * Persists, for each discovery id, the set of guardian ids still alive: register adds guardians,
 * defeated removes them, isCleared reports an emptied set and forget drops the entry. All state is
 * one map that load rebuilds and m_7176_ writes out as an Encounters list, each entry holding an
 * Id and a Guardians list of Id compounds.
 */
package org.galnetor.anime.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class DragonDiscoveryData extends SavedData {
    private final Map<UUID, Set<UUID>> guardians = new HashMap<>();

    public static DragonDiscoveryData get(final ServerLevel level) {
        // Fetches the instance stored under this key, passing load to read saved data and the
        // constructor to make an empty one.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                DragonDiscoveryData::load,
                DragonDiscoveryData::new,
                "anime_dragon_discoveries");
    }

    public void register(final UUID discoveryId, final UUID guardianId) {
        // m_77762_ is called only when the set grew, so registering the same guardian twice
        // triggers nothing.
        if (guardians.computeIfAbsent(discoveryId, ignored -> new HashSet<>()).add(guardianId)) {
            m_77762_();
        }
    }

    public void defeated(final UUID discoveryId, final UUID guardianId) {
        Set<UUID> remainingGuardians = guardians.get(discoveryId);
        // Unknown discoveries or guardians are ignored, and no empty entry is created for them.
        if (remainingGuardians != null && remainingGuardians.remove(guardianId)) {
            m_77762_();
        }
    }

    public boolean isCleared(final UUID discoveryId) {
        // An unregistered or forgotten discovery counts as not cleared; only a known one whose set
        // has emptied returns true.
        return guardians.containsKey(discoveryId) && guardians.get(discoveryId).isEmpty();
    }

    public void forget(final UUID discoveryId) {
        if (guardians.remove(discoveryId) != null) {
            m_77762_();
        }
    }

    public static DragonDiscoveryData load(final CompoundTag tag) {
        DragonDiscoveryData data = new DragonDiscoveryData();
        // Tag type 10 selects compound tags, which is what makes the casts below hold.
        for (Tag encounterTag : tag.m_128437_("Encounters", 10)) {
            CompoundTag encounter = (CompoundTag) encounterTag;
            Set<UUID> remainingGuardians = new HashSet<>();
            for (Tag guardianTag : encounter.m_128437_("Guardians", 10)) {
                remainingGuardians.add(((CompoundTag) guardianTag).m_128342_("Id"));
            }

            data.guardians.put(encounter.m_128342_("Id"), remainingGuardians);
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        ListTag encounterTags = new ListTag();
        for (Map.Entry<UUID, Set<UUID>> encounter : guardians.entrySet()) {
            CompoundTag encounterTag = new CompoundTag();
            encounterTag.m_128362_("Id", encounter.getKey());
            ListTag guardianTags = new ListTag();
            for (UUID guardian : encounter.getValue()) {
                CompoundTag guardianTag = new CompoundTag();
                guardianTag.m_128362_("Id", guardian);
                guardianTags.add(guardianTag);
            }

            encounterTag.m_128365_("Guardians", guardianTags);
            encounterTags.add(encounterTag);
        }

        tag.m_128365_("Encounters", encounterTags);
        return tag;
    }
}
