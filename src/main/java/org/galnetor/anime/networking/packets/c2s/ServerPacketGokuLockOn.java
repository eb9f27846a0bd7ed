/*
 * Carries a target entity id and an action code from client to server, written and read in the
 * same order. On the server thread, action 2 asks GokuLockOnHelper for a manual dash and action 1
 * starts an approach. Any other code stores the target id as the player's server-side target.
 */
package org.galnetor.anime.networking.packets.c2s;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.util.GokuLockOnHelper;

public class ServerPacketGokuLockOn {
    private int targetId;
    private int action;

    /**
     * This constructor yields only 0 or 1; action 2 needs the int constructor.
     */
    public ServerPacketGokuLockOn(int targetId, boolean approach) {
        this.targetId = targetId;
        this.action = approach ? 1 : 0;
    }

    public ServerPacketGokuLockOn(int targetId, int action) {
        this.targetId = targetId;
        this.action = action;
    }

    public ServerPacketGokuLockOn(FriendlyByteBuf buffer) {
        this.targetId = buffer.m_130242_();
        this.action = buffer.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130130_(this.targetId);
        buffer.m_130130_(this.action);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the lambda on the main server thread, and a packet without a sending
        // player is dropped.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            if (this.action == 2) {
                GokuLockOnHelper.tryManualDash(player);
            } else if (this.action == 1) {
                GokuLockOnHelper.startApproach(player);
            } else {
                // Every code other than 1 or 2 lands here, negatives and unknown values included,
                // and this is the only branch that uses targetId.
                GokuLockOnHelper.setServerTarget(player, this.targetId);
            }
        });
        context.setPacketHandled(true);
    }
}
