// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    // Called by the server as it starts: the trades are loaded (VillagerTradesEvent, WandererTradesEvent).
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
        net.minecraftforge.common.VillagerTradingManager.loadTrades();
    }
}
