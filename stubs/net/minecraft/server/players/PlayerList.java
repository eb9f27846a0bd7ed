// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** Host: the player joins (profile cached, added to the overworld). */
    public void addPlayer(ServerPlayer p) {
        players.add(p);
        server.m_129927_().m_10991_(p.m_36316_());
        server.m_129783_().m_8834_(p);
    }
    public List<ServerPlayer> m_11314_() { return players; }
    @Nullable public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
    @Nullable public ServerPlayer m_11255_(String name) { for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p; return null; }
}
