// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client;

import com.tihyo.legends.armors.LegendsSuit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.world.entity.Entity;

/** Built suit models, one per (entity, suit, layer, size). */
public class SuitModelCache {
    private static final Map<List<Object>, Object> CACHE = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T get(Entity entity, LegendsSuit suit, ModelLayerLocation layer, float size, Supplier<T> factory) {
        return (T) CACHE.computeIfAbsent(List.of(entity.m_20148_(), suit, layer, size), k -> factory.get());
    }
}
