/*
 * Sends one AnimeKokuganHelper.Action by its ordinal and, on the server thread, passes it with the
 * sending player to AnimeKokuganHelper.handle.
 */
package org.galnetor.anime.networking.packets.c2s;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.util.AnimeKokuganHelper;

/**
 * Client request for a Kokugan action, handled on the server.
 */
public class ServerPacketKokuganAction {
    private final AnimeKokuganHelper.Action action;

    public ServerPacketKokuganAction(AnimeKokuganHelper.Action action) {
        this.action = action;
    }

    public ServerPacketKokuganAction(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        AnimeKokuganHelper.Action[] values = AnimeKokuganHelper.Action.values();
        // Clamping maps any out-of-range id to the nearest constant: -3 becomes the first, and an
        // id past the end becomes the last. Both sides need the same enum order for ordinals to
        // keep their meaning.
        this.action = values[Math.max(0, Math.min(values.length - 1, id))];
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.action.ordinal());
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet without a sending player is dropped before any action runs.
            if (player == null) return;
            AnimeKokuganHelper.handle(player, action);
        });
        context.setPacketHandled(true);
    }
}
