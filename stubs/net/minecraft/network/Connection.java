// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

/** One end of a player's network connection; nothing travels over a wire here. */
public class Connection {
    private final PacketFlow receiving;

    public Connection(PacketFlow receiving) { this.receiving = receiving; }

    /** getReceiving */
    public PacketFlow m_178313_() { return receiving; }
    /** isConnected */
    public boolean m_129536_() { return true; }
}
