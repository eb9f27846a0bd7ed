// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** Hands container button clicks to the server player's open menu (one process). */
public class MultiPlayerGameMode {
    public void m_105208_(int containerId, int buttonId) {
        Player p = Minecraft.m_91087_().serverPlayer();
        if (p != null && p.f_36096_.f_38840_ == containerId) p.f_36096_.m_6366_(p, buttonId);
    }
}
