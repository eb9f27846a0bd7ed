// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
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
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The server level: keeps the entity list and ticks it (see {@link #tickLevel()}). */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final long seed;
    /** The entities each player tracks (sees), within the server's view distance of 8 chunks. */
    private final Map<ServerPlayer, Set<Entity>> tracked = new HashMap<>();
    private static final double TRACKING_RANGE = 128;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server; this.seed = seed;
    }

    @Override public List<Entity> allEntities() { return entities; }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public net.minecraft.world.level.GameRules m_46469_() { return server.m_129900_(); }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /**
     * One tick: game and day time advance, then each entity present (not removed, not a dead player) gets
     * tickCount+1 and tick(); riders are then placed on their vehicle, and the players' tracking is brought
     * up to date. (Removed entities have left the list as they were removed: dead living entities remove
     * themselves when their death has run; a dead player waits for its respawn.)
     */
    public void tickLevel() {
        gameTime++; dayTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || e instanceof ServerPlayer p && p.m_21224_()) continue;
            e.f_19797_++;
            e.m_8119_();
            Entity v = e.m_20202_();
            if (v != null && !v.m_213877_()) v.m_7332_(e);
        }
        updateTracking();
        dataStorage.m_78151_();
    }
    /** The level's callback on a removal: the entity leaves the list and its trackers at once. */
    @Override public void entityRemoved(Entity e) {
        if (!entities.remove(e)) return;
        for (Map.Entry<ServerPlayer, Set<Entity>> t : tracked.entrySet()) if (t.getValue().remove(e)) e.m_6452_(t.getKey());
        Set<Entity> seen = tracked.remove(e);
        if (seen != null) for (Entity o : seen) o.m_6452_((ServerPlayer) e);
        e.onRemovedFromWorld();
    }
    /** Host: whether the player tracks (sees) the entity. */
    public boolean tracks(ServerPlayer p, Entity e) { return tracked.getOrDefault(p, Set.of()).contains(e); }
    /** removePlayerImmediately: the player is removed (and so leaves the entity list). */
    public void m_143261_(ServerPlayer p, Entity.RemovalReason reason) { p.m_142687_(reason); }

    /**
     * Each player starts tracking the entities that came within range (horizontally) and stops tracking
     * those that left it or the level: the entity's add packet to the player's client, startSeenByPlayer
     * and Forge's PlayerEvent.StartTracking, or stopSeenByPlayer.
     */
    private void updateTracking() {
        for (ServerPlayer p : m_6907_()) {
            Set<Entity> seen = tracked.computeIfAbsent(p, k -> new HashSet<>());
            for (Entity e : new ArrayList<>(entities)) {
                double dx = e.m_20185_() - p.m_20185_(), dz = e.m_20189_() - p.m_20189_();
                boolean near = e != p && !e.m_213877_() && dx * dx + dz * dz <= TRACKING_RANGE * TRACKING_RANGE;
                if (near && seen.add(e)) {
                    p.f_8906_.m_9829_(new ClientboundAddEntityPacket(e));
                    e.m_6457_(p);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, e));
                } else if (!near && seen.remove(e)) e.m_6452_(p);
            }
        }
    }

    /** Adds the entity (posting EntityJoinLevelEvent; a cancelled event leaves it out). */
    @Override public boolean m_7967_(Entity e) {
        if (e.m_213877_() || entities.contains(e)) return false;
        if (e.m_9236_() != this) e.m_284535_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        entities.add(e);
        e.onAddedToWorld();
        updateTracking();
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
