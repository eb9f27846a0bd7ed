/*
 * Sends a chosen AmadoCalibration by ordinal. The server checks that the ordinal is in range, then
 * passes the matching calibration and the sender to the AMADO_CALIBRATION ability's
 * selectCalibration.
 */
package org.galnetor.anime.networking.packets.c2s;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.AmadoCalibrationAbility;
import org.galnetor.anime.data.player.AmadoCalibration;

public class ServerPacketSelectAmadoCalibration {
    private final int calibrationOrdinal;

    public ServerPacketSelectAmadoCalibration(int calibrationOrdinal) {
        this.calibrationOrdinal = calibrationOrdinal;
    }

    public ServerPacketSelectAmadoCalibration(FriendlyByteBuf buf) {
        this.calibrationOrdinal = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(calibrationOrdinal);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Unlike clamping, an out-of-range ordinal such as -1 or values().length is ignored,
            // with nothing sent back.
            if (player == null || calibrationOrdinal < 0 || calibrationOrdinal >= AmadoCalibration.values().length) {
                return;
            }

            // The cast requires the registered AMADO_CALIBRATION entry to be an
            // AmadoCalibrationAbility, which is what gives access to selectCalibration.
            AmadoCalibrationAbility ability = (AmadoCalibrationAbility) AnimeAbilities.AMADO_CALIBRATION.get();
            ability.selectCalibration(player, AmadoCalibration.fromOrdinal(calibrationOrdinal));
        });
        ctx.get().setPacketHandled(true);
    }
}
