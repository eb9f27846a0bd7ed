// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Bakes registered layer definitions; an unregistered layer gives an empty part whose children appear on request. */
public class EntityModelSet {
    /** Host: Forge's RegisterLayerDefinitions event is handed this map to fill. */
    public final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new HashMap<>();
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null && layerDefinitions.containsKey(location)) roots.put(location, def = layerDefinitions.get(location).get());
        return def != null ? def.m_171564_() : new ModelPart(List.of(), Map.of());
    }
}
