// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.equipment;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ExtraEquipmentRegistry {
    private static final Map<ResourceLocation, ExtraEquipmentDefinition> DEFINITIONS = new LinkedHashMap<>();

    public static void register(ExtraEquipmentDefinition definition) { DEFINITIONS.put(definition.id(), definition); }
    public static ExtraEquipmentDefinition get(ResourceLocation id) { return DEFINITIONS.get(id); }
    public static Collection<ExtraEquipmentDefinition> getAll() { return Collections.unmodifiableCollection(DEFINITIONS.values()); }
}
