// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** The server level: keeps the entity list and ticks it (see {@link #tickLevel()}). */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server; this.seed = seed;
    }

    @Override public List<Entity> allEntities() { return entities; }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public net.minecraft.world.level.GameRules m_46469_() { return server.m_129900_(); }
    public ServerLevel m_6018_() { return this; }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /**
     * One tick: game and day time advance, then each entity present (not removed) gets tickCount+1 and
     * tick(); riders are then placed on their vehicle. Removed entities leave the list (dead living
     * entities remove themselves when their death has run).
     */
    public void tickLevel() {
        gameTime++; dayTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            e.f_19797_++;
            e.m_8119_();
            Entity v = e.m_20202_();
            if (v != null && !v.m_213877_()) v.m_7332_(e);
        }
        for (Entity e : new ArrayList<>(entities)) if (e.m_213877_()) removeEntity(e);
        dataStorage.m_78151_();
    }
    private void removeEntity(Entity e) {
        entities.remove(e);
        for (ServerPlayer p : m_6907_()) if (p != e) e.m_6452_(p);
        if (e instanceof ServerPlayer sp) for (Entity o : entities) o.m_6452_(sp);
        e.onRemovedFromWorld();
    }

    /** Adds the entity (posting EntityJoinLevelEvent; a cancelled event leaves it out). */
    @Override public boolean m_7967_(Entity e) {
        if (e.m_213877_() || entities.contains(e)) return false;
        if (e.m_9236_() != this) e.m_284535_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        entities.add(e);
        e.onAddedToWorld();
        if (e instanceof ServerPlayer sp) { for (Entity o : entities) if (o != e) o.m_6457_(sp); }
        else for (ServerPlayer p : m_6907_()) e.m_6457_(p);
        return true;
    }
    public void m_8834_(ServerPlayer p) { m_7967_(p); }

    @Nullable public Entity m_8791_(UUID id) { for (Entity e : entities) if (e.m_20148_().equals(id)) return e; return null; }
    public Iterable<Entity> m_8583_() { return entities; }
    @Override public List<ServerPlayer> m_6907_() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }

    /** sendParticles: a particle packet to each player of this level within 32 blocks; returns how many got it. */
    public <T extends ParticleOptions> int m_8767_(T o, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        var packet = new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(o, false, x, y, z, (float) dx, (float) dy, (float) dz, (float) speed, count);
        int n = 0;
        for (ServerPlayer p : m_6907_()) if (p.m_20275_(x, y, z) < 32 * 32) { p.f_8906_.m_9829_(packet); n++; }
        return n;
    }

    /** The whole world is plains: the start position if plains passes the test, else null. */
    @Nullable public Pair<BlockPos, Holder<Biome>> m_215069_(Predicate<Holder<Biome>> test, BlockPos from, int radius, int hStep, int vStep) {
        Holder<Biome> h = Biomes.plainsHolder();
        return test.test(h) ? Pair.of(from, h) : null;
    }
}
