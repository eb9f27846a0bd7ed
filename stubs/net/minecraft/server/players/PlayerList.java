// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** Host: the player joins (profile cached, added to the overworld), then PlayerLoggedInEvent is posted. */
    public void addPlayer(ServerPlayer p) {
        players.add(p);
        server.m_129927_().m_10991_(p.m_36316_());
        server.m_129783_().m_8834_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    /** remove: the player logs out (PlayerLoggedOutEvent first), leaves the level and the list. */
    public void m_11286_(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.m_284548_().m_143261_(p, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(p);
    }

    /**
     * respawn: the old player leaves the level; a new one (same profile and id, at the world spawn) takes
     * the old one's data (restoreFrom, which posts PlayerEvent.Clone), its client makes its new player (the
     * respawn packet), it joins, and PlayerRespawnEvent is posted.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), old.m_36316_());
        p.f_8906_ = old.f_8906_;
        p.f_8906_.f_9743_ = p;
        p.m_9015_(old, keepEverything);
        p.m_20234_(old.m_19879_());
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.serverPlayer() == old) mc.respawn(p);
        server.m_129783_().m_8834_(p);
        players.add(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, keepEverything));
        return p;
    }
    public List<ServerPlayer> m_11314_() { return players; }
    @Nullable public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
    @Nullable public ServerPlayer m_11255_(String name) { for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p; return null; }
}
