/*
 * Empty client-to-server signal that, on the main thread, asks KarmaSealAbility to complete the
 * sender's resistance to Momoshiki using the sender's IAnime capability.
 */
package org.galnetor.anime.networking.packets.c2s;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;

public class ServerPacketResistMomoshiki {

    public ServerPacketResistMomoshiki() {
    }

    public ServerPacketResistMomoshiki(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Returns early when there is no sender or when the KARMA_SEAL entry is not a
            // KarmaSealAbility; the pattern variable karmaSeal is bound only when the check
            // passes.
            if (player == null || !(AnimeAbilities.KARMA_SEAL.get() instanceof KarmaSealAbility karmaSeal)) {
                return;
            }
            IAnime cap = AnimeCap.getCap(player);
            // Nothing happens for a player who has no capability.
            if (cap != null) {
                karmaSeal.completeMomoshikiResistance(player, cap);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
