// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/**
 * The stand-in server: one overworld ServerLevel (flat floor) and a PlayerList. {@code new MinecraftServer()}
 * makes it Forge's current server; {@link #tickServer()} runs one game tick; {@link #addPlayer} brings a player in.
 */
public class MinecraftServer {
    private final GameRules gameRules = new GameRules();
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final GameProfileCache profileCache = new GameProfileCache();
    private final MinecraftSessionService sessionService = new MinecraftSessionService() { };
    private int tickCount;

    public MinecraftServer() { this(net.minecraft.util.RandomSource.GAME_SEED); }
    public MinecraftServer(long seed) {
        overworld = new ServerLevel(this, Level.f_46428_, seed);
        playerList = new PlayerList(this);
        net.minecraftforge.server.ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    /** One tick: the level ticks its entities and advances its time. */
    public void tickServer() { tickCount++; overworld.tickLevel(); }
    /** Adds the player to the player list and the overworld (posting EntityJoinLevelEvent). */
    public void addPlayer(ServerPlayer p) { playerList.addPlayer(p); }

    public ServerLevel m_129783_() { return overworld; }
    @Nullable public ServerLevel m_129880_(ResourceKey<Level> key) { return key.equals(Level.f_46428_) ? overworld : null; }
    public PlayerList m_6846_() { return playerList; }
    public GameRules m_129900_() { return gameRules; }
    public GameProfileCache m_129927_() { return profileCache; }
    public MinecraftSessionService m_129925_() { return sessionService; }
    public void execute(Runnable r) { r.run(); }
}
