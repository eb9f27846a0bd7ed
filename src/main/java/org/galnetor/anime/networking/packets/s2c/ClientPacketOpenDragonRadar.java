/*
 * Delivers one radar reading to the client and passes all eight values unchanged to
 * ClientPacketHandlers.openDragonRadar, which forwards them to DragonRadarHud.open. Three
 * booleans, two floats and three integers are encoded in that order, and the buffer constructor
 * must mirror toBytes exactly. handle defers the work to the main thread and runs the client-only
 * run method through safeRunWhenOn.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketOpenDragonRadar {
    private final boolean hasTarget;
    private final boolean complete;
    private final boolean siteActive;
    private final float directionX;
    private final float directionZ;
    private final int signalStrength;
    private final int eventType;
    private final int recovered;

    public ClientPacketOpenDragonRadar(boolean hasTarget, boolean complete, boolean siteActive, float directionX, float directionZ, int signalStrength, int eventType, int recovered) {
        this.hasTarget = hasTarget;
        this.complete = complete;
        this.siteActive = siteActive;
        this.directionX = directionX;
        this.directionZ = directionZ;
        this.signalStrength = signalStrength;
        this.eventType = eventType;
        this.recovered = recovered;
    }

    /**
     * Reads in write order: the three flags, directionX then directionZ, then signalStrength,
     * eventType and recovered through m_130242_. Swapping two reads of the same type would quietly
     * shuffle values instead of failing.
     */
    public ClientPacketOpenDragonRadar(FriendlyByteBuf buffer) {
        this.hasTarget = buffer.readBoolean();
        this.complete = buffer.readBoolean();
        this.siteActive = buffer.readBoolean();
        this.directionX = buffer.readFloat();
        this.directionZ = buffer.readFloat();
        this.signalStrength = buffer.m_130242_();
        this.eventType = buffer.m_130242_();
        this.recovered = buffer.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.hasTarget);
        buffer.writeBoolean(this.complete);
        buffer.writeBoolean(this.siteActive);
        buffer.writeFloat(this.directionX);
        buffer.writeFloat(this.directionZ);
        buffer.m_130130_(this.signalStrength);
        buffer.m_130130_(this.eventType);
        buffer.m_130130_(this.recovered);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The method reference is cast to SafeRunnable & Serializable for safeRunWhenOn. run is
        // marked @OnlyIn client, so this path never runs on a server.
        context.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) this::run));
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private void run() {
        ClientPacketHandlers.openDragonRadar(this.hasTarget, this.complete, this.siteActive, this.directionX, this.directionZ, this.signalStrength, this.eventType, this.recovered);
    }
}
