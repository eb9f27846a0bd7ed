// Stand-in for Photon (com.lowdragmc.photon): plain, only what the anime pack calls; effects are kept, nothing is drawn.
package com.lowdragmc.photon.client.fx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;

/** An effect bound to an entity; started effects are listed in CACHE per entity until killed. */
public class EntityEffect {
    public static final Map<Entity, List<EntityEffect>> CACHE = new WeakHashMap<>();
    private final FX fx;
    private final Level level;
    private final Entity entity;
    private FXRuntime runtime;
    private final Vector3f offset = new Vector3f(), scale = new Vector3f(1);

    public EntityEffect(FX fx, Level level, Entity entity) { this.fx = fx; this.level = level; this.entity = entity; }
    public FX getFx() { return fx; }
    public Entity getEntity() { return entity; }
    public FXRuntime getRuntime() { return runtime; }
    public void setOffset(Vector3f v) { offset.set(v); }
    public void setScale(Vector3f v) { scale.set(v); }
    public void start() {
        List<EntityEffect> list = CACHE.computeIfAbsent(entity, e -> new ArrayList<>());
        for (EntityEffect other : List.copyOf(list)) if (other.fx.getFxLocation().equals(fx.getFxLocation())) other.kill();
        runtime = new FXRuntime();
        list.add(this);
    }
    public void kill() {
        if (runtime != null) runtime.destroy(true);
        List<EntityEffect> list = CACHE.get(entity);
        if (list != null) { list.remove(this); if (list.isEmpty()) CACHE.remove(entity); }
    }
}
