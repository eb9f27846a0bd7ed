// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A flat world: bedrock at the bottom, stone up to y 62, grass at y 63, air from y 64 (FLOOR_Y).
 * Changed blocks live in a map. Entities come from {@link #allEntities()} (ServerLevel keeps the list,
 * ClientLevel its copies; a client level made with {@link #Level(Level)} sees its server level's blocks).
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final int FLOOR_Y = 64;
    private static RegistryAccess registries;

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    protected final Map<Long, BlockState> blocks;
    protected final Map<Long, BlockEntity> blockEntities;
    protected final Level server;
    private final WorldBorder border = new WorldBorder();
    private DamageSources damageSources;
    protected long gameTime, dayTime;

    private static ResourceKey<Level> key(String id) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)); }

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension; f_46443_ = clientSide; f_46441_ = RandomSource.m_216335_(seed);
        blocks = new HashMap<>(); blockEntities = new HashMap<>(); server = null;
    }
    /** A client-side level sharing the given (server) level's blocks and time. */
    protected Level(Level server) {
        dimension = server.dimension; f_46443_ = true; f_46441_ = RandomSource.m_216327_();
        blocks = server.blocks; blockEntities = server.blockEntities; this.server = server;
    }

    /** Every entity in the level (host hook). */
    public List<Entity> allEntities() { return List.of(); }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return server != null ? server.gameTime : gameTime; }
    public long m_46468_() { return server != null ? server.dayTime : dayTime; }
    /** Null on a client level, as in the game. */
    @Nullable public MinecraftServer m_7654_() { return null; }
    public GameRules m_46469_() { return server != null ? server.m_46469_() : GameRules.DEFAULTS; }
    /**
     * Fixed at NORMAL here; the game reads the level's settings.
     */
    public Difficulty m_46791_() { return Difficulty.NORMAL; }
    /**
     * Inhabited time and moon brightness are passed as zero here, unlike the game.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(m_46791_(), m_46468_(), 0, 0); }
    public WorldBorder m_6857_() { return border; }
    public RegistryAccess m_9598_() {
        if (registries == null) registries = RegistryAccess.m_206165_(BuiltInRegistries.f_257047_);
        return registries;
    }
    public DamageSources m_269111_() { if (damageSources == null) damageSources = new DamageSources(m_9598_()); return damageSources; }

    // ---- height and blocks
    public int m_141937_() { return -64; }
    public int m_143344_() { return 384; }
    /**
     * Checks the world border here; the game's bound is a fixed 30,000,000 horizontal limit, not
     * the border.
     */
    public boolean m_46739_(BlockPos p) { return !m_151570_(p) && border.m_61937_(p); }
    private static long key(BlockPos p) { return ((long) p.m_123341_() & 0x3FFFFFFL) << 38 | ((long) p.m_123343_() & 0x3FFFFFFL) << 12 | (p.m_123342_() & 0xFFFL); }
    public static BlockState floorState(int y) {
        return y < -64 || y >= FLOOR_Y ? Blocks.f_50016_.m_49966_() : y == -64 ? Blocks.f_50752_.m_49966_()
                : y == FLOOR_Y - 1 ? Blocks.f_50440_.m_49966_() : Blocks.f_50069_.m_49966_();
    }
    public BlockState m_8055_(BlockPos p) { BlockState s = blocks.get(key(p)); return s != null ? s : floorState(p.m_123342_()); }
    public FluidState m_6425_(BlockPos p) { return m_8055_(p).m_60819_(); }
    @Nullable public BlockEntity m_7702_(BlockPos p) { return blockEntities.get(key(p)); }
    public void m_151523_(BlockEntity be) { blockEntities.put(key(be.m_58899_()), be); be.m_142339_(this); }
    public void m_46747_(BlockPos p) { BlockEntity be = blockEntities.remove(key(p)); if (be != null) be.m_7651_(); }
    /** Host entry (tests): back to the flat world, every changed block and block entity dropped. */
    public void resetBlocks() { blocks.clear(); blockEntities.clear(); }

    /** Stores the state; a block that is an EntityBlock gets its block entity. Returns whether anything changed.
     *  A client level (sharing the server's blocks) changes nothing. */
    public boolean m_7731_(BlockPos p, BlockState s, int flags) {
        // The flags are ignored, so no neighbour updates or client syncing happen, and a client
        // level refuses every change, unlike the game, where client levels set blocks too.
        if (f_46443_ || !m_46739_(p)) return false;
        BlockState old = m_8055_(p);
        if (old.equals(s)) return false;
        BlockPos pos = p.m_7949_();
        if (s.equals(floorState(p.m_123342_()))) blocks.remove(key(p)); else blocks.put(key(p), s);
        if (old.m_60734_() != s.m_60734_()) {
            old.m_60734_().m_6810_(old, this, pos, s, false);
            m_46747_(pos);
            if (s.m_60734_() instanceof EntityBlock eb) { BlockEntity be = eb.m_142194_(pos, s); if (be != null) m_151523_(be); }
            s.m_60734_().m_6807_(s, this, pos, old, false);
        }
        return true;
    }
    public boolean m_46597_(BlockPos p, BlockState s) { return m_7731_(p, s, 3); }
    /**
     * Always air here; the game leaves the block's fluid in place.
     */
    public boolean m_7471_(BlockPos p, boolean moving) { return m_7731_(p, Blocks.f_50016_.m_49966_(), 3); }
    public boolean m_46961_(BlockPos p, boolean drop) { return m_46953_(p, drop, null); }
    public boolean m_46953_(BlockPos p, boolean drop, @Nullable Entity by) {
        BlockState s = m_8055_(p);
        if (s.m_60795_()) return false;
        // The drop flag and the breaking entity are ignored: no items, particles or fluid are
        // left, unlike the game.
        return m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
    }
    public boolean m_46859_(BlockPos p) { return m_8055_(p).m_60795_(); }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        return m_141937_();
    }
    public BlockPos m_5452_(Heightmap.Types type, BlockPos p) { return new BlockPos(p.m_123341_(), m_6924_(type, p.m_123341_(), p.m_123343_()), p.m_123343_()); }
    /**
     * A new chunk object on every call here; the game hands back its loaded chunk.
     */
    public ChunkAccess m_6325_(int cx, int cz) { return new LevelChunk(this, cx, cz); }
    /**
     * Always plains here, whatever the position.
     */
    public Holder<Biome> m_204166_(BlockPos p) { return Biomes.plainsHolder(); }

    // ---- ray casts
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45693_(), to = ctx.m_45702_();
        BlockHitResult hit = traverse(from, to, p -> {
            BlockState s = m_8055_(p);
            BlockHitResult a = AABB.m_82342_(ctx.m_45694_(s, this, p).m_83299_(), from, to, p);
            BlockHitResult b = AABB.m_82342_(ctx.m_45698_(s.m_60819_(), this, p).m_83299_(), from, to, p);
            if (a == null) return b;
            if (b == null) return a;
            return from.m_82557_(a.m_82450_()) <= from.m_82557_(b.m_82450_()) ? a : b;
        });
        if (hit != null) return hit;
        Vec3 d = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122366_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(to));
    }
    public BlockHitResult m_151353_(ClipBlockStateContext ctx) {
        Vec3 from = ctx.m_151405_(), to = ctx.m_151404_();
        BlockHitResult hit = traverse(from, to, p -> ctx.m_151406_().test(m_8055_(p)) ? AABB.m_82342_(List.of(new AABB(0, 0, 0, 1, 1, 1)), from, to, p) : null);
        if (hit != null) return hit;
        Vec3 d = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122366_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(to));
    }
    /** Walks the blocks on the segment in order and returns the first non-null test result. */
    private static BlockHitResult traverse(Vec3 from, Vec3 to, java.util.function.Function<BlockPos, BlockHitResult> test) {
        if (from.equals(to)) return null;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = dx == 0 ? Double.MAX_VALUE : tdx * (dx > 0 ? Math.floor(from.f_82479_) + 1 - from.f_82479_ : from.f_82479_ - Math.floor(from.f_82479_));
        double ty = dy == 0 ? Double.MAX_VALUE : tdy * (dy > 0 ? Math.floor(from.f_82480_) + 1 - from.f_82480_ : from.f_82480_ - Math.floor(from.f_82480_));
        double tz = dz == 0 ? Double.MAX_VALUE : tdz * (dz > 0 ? Math.floor(from.f_82481_) + 1 - from.f_82481_ : from.f_82481_ - Math.floor(from.f_82481_));
        // Stops after 4096 blocks here; the game walks the whole segment.
        for (int i = 0; i < 4096; i++) {
            BlockHitResult r = test.apply(new BlockPos(x, y, z));
            if (r != null) return r;
            if (tx > 1 && ty > 1 && tz > 1) return null;
            if (tx < ty && tx < tz) { x += sx; tx += tdx; } else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        return null;
    }

    // ---- entities
    @Nullable public Entity m_6815_(int id) { for (Entity e : allEntities()) if (e.m_19879_() == id) return e; return null; }
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        // Parts of multipart entities are not listed here, unlike the game.
        for (Entity e : allEntities()) if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public List<? extends Player> m_6907_() { return allEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    public boolean m_7967_(Entity e) { return false; }
    /** Host: the entity's level callback on its removal (ServerLevel drops it from its lookups). */
    public void entityRemoved(Entity e) { }
    public void m_7605_(Entity e, byte event) { }

    // ---- explosions
    public Explosion m_254849_(@Nullable Entity by, double x, double y, double z, float r, ExplosionInteraction how) {
        return m_255391_(by, x, y, z, r, false, how);
    }
    public Explosion m_255391_(@Nullable Entity by, double x, double y, double z, float r, boolean fire, ExplosionInteraction how) {
        return m_254877_(by, null, null, x, y, z, r, fire, how);
    }
    public Explosion m_254877_(@Nullable Entity by, @Nullable DamageSource source, @Nullable ExplosionDamageCalculator calc,
            double x, double y, double z, float r, boolean fire, ExplosionInteraction how) {
        boolean grief = switch (how) {
            case NONE -> false;
            case BLOCK, TNT -> true;
            case MOB -> m_46469_().m_46207_(GameRules.f_46132_);
        };
        // DESTROY whatever the interaction here; the game may pick DESTROY_WITH_DECAY from the
        // matching game rule, and it explodes on client levels too.
        Explosion ex = new Explosion(this, by, source, calc, x, y, z, r, fire, grief ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP);
        // a client level makes no explosion of its own (the server's reaches it)
        if (f_46443_ || net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ExplosionEvent.Start(this, ex))) return ex;
        ex.m_46061_();
        ex.m_46075_(true);
        return ex;
    }

    // ---- sounds, particles, events: accepted and ignored
    public void m_5594_(@Nullable Player p, BlockPos pos, SoundEvent s, SoundSource src, float v, float pitch) { }
    public void m_6263_(@Nullable Player p, double x, double y, double z, SoundEvent s, SoundSource src, float v, float pitch) { }
    public void m_6269_(@Nullable Player p, Entity e, SoundEvent s, SoundSource src, float v, float pitch) { }
    public void m_7106_(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) { }
    public void m_142346_(@Nullable Entity e, GameEvent ev, BlockPos p) { }
    @Override public void close() { }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
