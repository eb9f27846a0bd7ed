// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A game packet; with server and client in one process they are not written or sent anywhere. */
public interface Packet<T extends PacketListener> {}
