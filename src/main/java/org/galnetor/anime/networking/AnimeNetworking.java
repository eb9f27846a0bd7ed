/*
 * Sets up the mod's single network channel, registers every packet type on it under a sequential
 * id, and provides helpers to send to one player, to everyone tracking an entity, or to the
 * server. Ids come from packetId in the order initPackets calls register, so client and server
 * must run the same registration sequence for the ids to line up. Each registration ties a class
 * to a direction, its FriendlyByteBuf constructor as decoder, toBytes as encoder and handle as
 * consumer.
 */
package org.galnetor.anime.networking;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.galnetor.anime.networking.packets.c2s.ServerPacketGokuLockOn;
import org.galnetor.anime.networking.packets.c2s.ServerPacketKamehamehaClashInput;
import org.galnetor.anime.networking.packets.c2s.ServerPacketKokuganAction;
import org.galnetor.anime.networking.packets.c2s.ServerPacketResistMomoshiki;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSelectAmadoCalibration;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSyncRightClick;
import org.galnetor.anime.networking.packets.c2s.ServerPacketTransformationAction;
import org.galnetor.anime.networking.packets.s2c.ClientPacketGokuLockOnTarget;
import org.galnetor.anime.networking.packets.s2c.ClientPacketKamehamehaClashState;
import org.galnetor.anime.networking.packets.s2c.ClientPacketKuramaCue;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenAmadoCalibrationScreen;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenDragonRadar;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenTransformationScreen;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayEntityPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayStaticPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketStartEntityPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketStopEntityPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncAnimeLivingEntity;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncAnimePlayer;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncHagoromoRaijinMark;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncKokuganScale;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncSukunahikonaMark;

public class AnimeNetworking {
    /**
     * Both sides accept only an exact match of this string, so if the value changes, clients and
     * servers that disagree on it refuse each other's channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel id is anime:main, and all three version lambdas compare against PROTOCOL_VERSION
     * with equals.
     */
    public static SimpleChannel INSTANCE = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("anime", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();
    /**
     * Next id to hand out; it advances after each registration, so the first packet gets 0.
     */
    private static int packetId = 0;

    /**
     * The seven client-to-server packets take ids 0 to 6 and the fifteen server-to-client packets
     * take ids 7 to 21; inserting or reordering a line shifts every id after it, so both sides
     * must be changed together.
     */
    public static void initPackets() {
        register(ServerPacketGokuLockOn.class, NetworkDirection.PLAY_TO_SERVER, ServerPacketGokuLockOn::new, ServerPacketGokuLockOn::toBytes, ServerPacketGokuLockOn::handle);
        register(ServerPacketKamehamehaClashInput.class, NetworkDirection.PLAY_TO_SERVER, ServerPacketKamehamehaClashInput::new, ServerPacketKamehamehaClashInput::toBytes, ServerPacketKamehamehaClashInput::handle);
        register(ServerPacketKokuganAction.class, NetworkDirection.PLAY_TO_SERVER, ServerPacketKokuganAction::new, ServerPacketKokuganAction::toBytes, ServerPacketKokuganAction::handle);
        register(ServerPacketResistMomoshiki.class, NetworkDirection.PLAY_TO_SERVER, ServerPacketResistMomoshiki::new, ServerPacketResistMomoshiki::toBytes, ServerPacketResistMomoshiki::handle);
        register(ServerPacketSelectAmadoCalibration.class, NetworkDirection.PLAY_TO_SERVER, ServerPacketSelectAmadoCalibration::new, ServerPacketSelectAmadoCalibration::toBytes, ServerPacketSelectAmadoCalibration::handle);
        register(ServerPacketSyncRightClick.class, NetworkDirection.PLAY_TO_SERVER, ServerPacketSyncRightClick::new, ServerPacketSyncRightClick::toBytes, ServerPacketSyncRightClick::handle);
        register(ServerPacketTransformationAction.class, NetworkDirection.PLAY_TO_SERVER, ServerPacketTransformationAction::new, ServerPacketTransformationAction::toBytes, ServerPacketTransformationAction::handle);
        // Server-to-client packets start here, with ClientPacketGokuLockOnTarget at id 7.
        register(ClientPacketGokuLockOnTarget.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketGokuLockOnTarget::new, ClientPacketGokuLockOnTarget::toBytes, ClientPacketGokuLockOnTarget::handle);
        register(ClientPacketKamehamehaClashState.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketKamehamehaClashState::new, ClientPacketKamehamehaClashState::toBytes, ClientPacketKamehamehaClashState::handle);
        register(ClientPacketKuramaCue.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketKuramaCue::new, ClientPacketKuramaCue::toBytes, ClientPacketKuramaCue::handle);
        register(ClientPacketOpenAmadoCalibrationScreen.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketOpenAmadoCalibrationScreen::new, ClientPacketOpenAmadoCalibrationScreen::toBytes, ClientPacketOpenAmadoCalibrationScreen::handle);
        register(ClientPacketOpenDragonRadar.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketOpenDragonRadar::new, ClientPacketOpenDragonRadar::toBytes, ClientPacketOpenDragonRadar::handle);
        register(ClientPacketOpenTransformationScreen.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketOpenTransformationScreen::new, ClientPacketOpenTransformationScreen::toBytes, ClientPacketOpenTransformationScreen::handle);
        register(ClientPacketPlayEntityPhotonEffect.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketPlayEntityPhotonEffect::new, ClientPacketPlayEntityPhotonEffect::toBytes, ClientPacketPlayEntityPhotonEffect::handle);
        register(ClientPacketPlayStaticPhotonEffect.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketPlayStaticPhotonEffect::new, ClientPacketPlayStaticPhotonEffect::toBytes, ClientPacketPlayStaticPhotonEffect::handle);
        register(ClientPacketStartEntityPhotonEffect.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketStartEntityPhotonEffect::new, ClientPacketStartEntityPhotonEffect::toBytes, ClientPacketStartEntityPhotonEffect::handle);
        register(ClientPacketStopEntityPhotonEffect.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketStopEntityPhotonEffect::new, ClientPacketStopEntityPhotonEffect::toBytes, ClientPacketStopEntityPhotonEffect::handle);
        register(ClientPacketSyncAnimeLivingEntity.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketSyncAnimeLivingEntity::new, ClientPacketSyncAnimeLivingEntity::toBytes, ClientPacketSyncAnimeLivingEntity::handle);
        register(ClientPacketSyncAnimePlayer.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketSyncAnimePlayer::new, ClientPacketSyncAnimePlayer::toBytes, ClientPacketSyncAnimePlayer::handle);
        register(ClientPacketSyncHagoromoRaijinMark.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketSyncHagoromoRaijinMark::new, ClientPacketSyncHagoromoRaijinMark::toBytes, ClientPacketSyncHagoromoRaijinMark::handle);
        register(ClientPacketSyncKokuganScale.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketSyncKokuganScale::new, ClientPacketSyncKokuganScale::toBytes, ClientPacketSyncKokuganScale::handle);
        register(ClientPacketSyncSukunahikonaMark.class, NetworkDirection.PLAY_TO_CLIENT, ClientPacketSyncSukunahikonaMark::new, ClientPacketSyncSukunahikonaMark::toBytes, ClientPacketSyncSukunahikonaMark::handle);
    }

    /**
     * Generic over the message type, so the decoder, encoder and handler are all checked against
     * the same class at compile time.
     */
    private static <M> void register(Class<M> type, NetworkDirection direction, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, FriendlyByteBuf> encoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // packetId++ uses the current id and then advances it, giving each class a distinct index;
        // consumerMainThread is the Forge builder option that runs the handler on the main thread.
        INSTANCE.messageBuilder(type, packetId++, direction).decoder(decoder).encoder(encoder).consumerMainThread(handler).add();
    }

    public static <M> void sendToPlayer(M message, ServerPlayer player) {
        // Delivers only to the given player.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Delivers to every client that Forge's TRACKING_ENTITY distributor reports as tracking the
     * entity.
     */
    public static <M> void sendToAllPlayerTrackingThisEntity(M message, Entity entity) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), message);
    }

    /**
     * Used on the client to send over the same channel to the server.
     */
    public static <M> void sendToServer(M message) {
        INSTANCE.sendToServer(message);
    }
}
