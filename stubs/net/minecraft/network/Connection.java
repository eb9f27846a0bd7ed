// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

/** One end of a player's network connection; nothing travels over a wire here. */
public class Connection {
    public Connection(PacketFlow receiving) {}
}
