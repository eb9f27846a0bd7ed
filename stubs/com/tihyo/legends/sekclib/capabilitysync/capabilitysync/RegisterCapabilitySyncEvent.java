// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.sekclib.capabilitysync.capabilitysync;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus at common setup; packs register player capabilities whose @Sync fields Legends' sync copies to the client's copies (LegendsAbilities.syncToClient). */
public class RegisterCapabilitySyncEvent extends Event {
    public final Map<ResourceLocation, Capability<?>> playerCaps = new LinkedHashMap<>();
    public final Map<ResourceLocation, Class<?>> playerCapClasses = new LinkedHashMap<>();

    public <T> void registerPlayerCap(ResourceLocation key, Capability<T> capability, Class<? extends T> type) {
        if (playerCaps.containsKey(key)) throw new IllegalArgumentException("Duplicate capability sync key " + key);
        playerCaps.put(key, capability);
        playerCapClasses.put(key, type);
    }
}
