/*
 * Carries an int flag to the server. There, a flag of zero or less reaches both the Karma Seal and
 * the Ultra Instinct handlers unconditionally. A positive flag reaches Karma Seal only while it is
 * active, and Ultra Instinct only when the player wears the Goku suit. The two checks are
 * independent, so one packet can run both handlers.
 */
package org.galnetor.anime.networking.packets.c2s;

import com.tihyo.legends.armors.LegendsSuit;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.abilities.passives.UltraInstinctPassive;
import org.galnetor.anime.armors.goku.Goku;

/**
 * Packet to trigger server-side right-click abilities (Karma Seal and Ultra Instinct).
 */
public class ServerPacketSyncRightClick {
    private final int flag;

    public ServerPacketSyncRightClick(int flag) {
        this.flag = flag;
    }

    public ServerPacketSyncRightClick(FriendlyByteBuf buf) {
        // readInt and writeInt use a fixed four bytes, so both sides must use this same pair.
        this.flag = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.flag);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Player player = ctx.get().getSender();
            if (player != null) {
                // Example: flag 1 with Karma Seal inactive skips its handler but still reaches
                // Ultra Instinct if the suit is Goku.
                if (flag <= 0 || KarmaSealAbility.isKarmaActive(player)) {
                    KarmaSealAbility.handleServerRightClick(player, this.flag);
                }
                if (flag <= 0 || LegendsSuit.getSuit(player) instanceof Goku) {
                    ((UltraInstinctPassive) AnimeAbilities.ULTRA_INSTINCT_PASSIVE.get()).handleServerRightClick(player, this.flag);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
