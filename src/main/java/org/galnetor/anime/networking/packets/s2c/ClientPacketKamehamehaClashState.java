/*
 * Snapshot of a Kamehameha clash sent to the client and passed field by field to
 * KamehamehaClashHud.update. Eleven values travel in a fixed order: the buffer constructor reads
 * them exactly as toBytes writes them. Adding or reordering a field means editing both, plus the
 * all-args constructor and the update call. The update runs on the main thread and only on the
 * client dist.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.client.gui.KamehamehaClashHud;

public class ClientPacketKamehamehaClashState {
    private boolean active;
    private int opponentId;
    private String opponentName;
    private float balance;
    private int ticksRemaining;
    private float localControl;
    private float opponentControl;
    private boolean perfect;
    private boolean missed;
    private int localPower;
    private int opponentPower;

    /**
     * Builds an inactive state: opponent id -1, zero balance, ticks, controls and powers, and both
     * flags false.
     */
    public ClientPacketKamehamehaClashState() {
        this(false, -1, "", 0.0F, 0, 0.0F, 0.0F, false, false, 0, 0);
    }

    public ClientPacketKamehamehaClashState(boolean active, int opponentId, String opponentName, float balance, int ticksRemaining, float localControl, float opponentControl, boolean perfect, boolean missed, int localPower, int opponentPower) {
        this.active = active;
        this.opponentId = opponentId;
        this.opponentName = opponentName;
        this.balance = balance;
        this.ticksRemaining = ticksRemaining;
        this.localControl = localControl;
        this.opponentControl = opponentControl;
        this.perfect = perfect;
        this.missed = missed;
        this.localPower = localPower;
        this.opponentPower = opponentPower;
    }

    public ClientPacketKamehamehaClashState(FriendlyByteBuf buf) {
        this.active = buf.readBoolean();
        this.opponentId = buf.m_130242_();
        // The limit 48 is passed here and to m_130072_ in toBytes; the two calls share it and
        // should be changed together.
        this.opponentName = buf.m_130136_(48);
        this.balance = buf.readFloat();
        this.ticksRemaining = buf.m_130242_();
        this.localControl = buf.readFloat();
        this.opponentControl = buf.readFloat();
        this.perfect = buf.readBoolean();
        this.missed = buf.readBoolean();
        this.localPower = buf.m_130242_();
        this.opponentPower = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.active);
        buf.m_130130_(this.opponentId);
        buf.m_130072_(this.opponentName, 48);
        buf.writeFloat(this.balance);
        buf.m_130130_(this.ticksRemaining);
        buf.writeFloat(this.localControl);
        buf.writeFloat(this.opponentControl);
        buf.writeBoolean(this.perfect);
        buf.writeBoolean(this.missed);
        buf.m_130130_(this.localPower);
        buf.m_130130_(this.opponentPower);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The fields are read through this when the queued lambda runs, after decoding has
        // finished, so the HUD gets the decoded values. The nested suppliers keep the HUD class
        // from being loaded except on the client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                KamehamehaClashHud.update(
                        active,
                        opponentId,
                        opponentName,
                        balance,
                        ticksRemaining,
                        localControl,
                        opponentControl,
                        perfect,
                        missed,
                        localPower,
                        opponentPower
                )
        ));
        // The packet is marked handled at once; the HUD update happens later, in the queued work.
        context.setPacketHandled(true);
    }
}
