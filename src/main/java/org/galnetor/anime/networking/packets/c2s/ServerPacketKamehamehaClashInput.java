/*
 * Empty client-to-server signal; on receipt the server passes the sending player to
 * KamehamehaAbility.registerClashInput.
 */
package org.galnetor.anime.networking.packets.c2s;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.mana.KamehamehaAbility;

public class ServerPacketKamehamehaClashInput {

    public ServerPacketKamehamehaClashInput() {
    }

    public ServerPacketKamehamehaClashInput(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Does nothing when no sender is attached or when the registered KAMEHAMEHA ability is
            // not a KamehamehaAbility.
            if (player != null && AnimeAbilities.KAMEHAMEHA.get() instanceof KamehamehaAbility kamehameha) {
                kamehameha.registerClashInput(player);
            }
        });
        // Marked handled at once; the enqueued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
