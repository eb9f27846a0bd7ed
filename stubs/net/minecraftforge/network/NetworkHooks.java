// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.network;

import java.util.OptionalInt;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    // The spawn packet for a modded entity; the client here shares the server's entities, so there is none.
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return null; }

    // Opens the menu on the server, then (as the open-screen packet would) its screen on the client.
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        OptionalInt id = player.m_5893_(containerSupplier);
        Minecraft mc = Minecraft.m_91087_();
        if (id.isPresent() && mc != null)
            MenuScreens.m_96201_(player.f_36096_.m_6772_(), mc, id.getAsInt(), containerSupplier.m_5446_());
    }
}
