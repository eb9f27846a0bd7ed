/*
 * Tells the client to open the Amado calibration screen with two integers, the current calibration
 * and the remaining cooldown. They are written with m_130130_ and read with m_130242_, in that
 * order. handle queues ClientPacketHandlers.openAmadoCalibrationScreen so it runs on the main
 * thread, and only on the client.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketOpenAmadoCalibrationScreen {
    private final int currentCalibration;
    private final int remainingCooldown;

    public ClientPacketOpenAmadoCalibrationScreen(int currentCalibration, int remainingCooldown) {
        this.currentCalibration = currentCalibration;
        this.remainingCooldown = remainingCooldown;
    }

    public ClientPacketOpenAmadoCalibrationScreen(FriendlyByteBuf buf) {
        this.currentCalibration = buf.m_130242_();
        this.remainingCooldown = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.currentCalibration);
        buf.m_130130_(this.remainingCooldown);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The double supplier keeps the client-only handler class from being loaded on a server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.openAmadoCalibrationScreen(this.currentCalibration, this.remainingCooldown)));
        ctx.get().setPacketHandled(true);
    }
}
