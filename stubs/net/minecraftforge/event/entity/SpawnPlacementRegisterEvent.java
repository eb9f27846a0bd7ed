// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

// Keeps each type's spawn predicate (merged by the operation) in the map the loader hands in.
public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation { AND, OR, REPLACE }

    private final Map<EntityType<?>, SpawnPlacements.SpawnPredicate<?>> predicates;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, SpawnPlacements.SpawnPredicate<?>> predicates) { this.predicates = predicates; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // placementType and heightmap are ignored and only the predicate is kept; Forge records
        // them with it.
        SpawnPlacements.SpawnPredicate<T> old = (SpawnPlacements.SpawnPredicate<T>) predicates.get(entityType);
        SpawnPlacements.SpawnPredicate<T> merged = old == null || operation == Operation.REPLACE ? predicate
                : operation == Operation.AND ? (t, l, s, p, r) -> old.m_217080_(t, l, s, p, r) && predicate.m_217080_(t, l, s, p, r)
                : (t, l, s, p, r) -> old.m_217080_(t, l, s, p, r) || predicate.m_217080_(t, l, s, p, r);
        predicates.put(entityType, merged);
    }
}
