// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

// Delivers within this process: encode to a FriendlyByteBuf, decode, call the handler; prints one line per packet.
public class SimpleChannel {
    /**
     * Messages are looked up by class on delivery, never by their index, which Forge writes to the
     * wire to pick the receiving decoder.
     */
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public Set<Class<?>> messageTypes() { return Collections.unmodifiableSet(messages.keySet()); }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.putIfAbsent(type, new Message<>(index, encoder, decoder, handler)) != null)
            throw new IllegalArgumentException("Message " + type + " registered twice on " + name);
    }

    /**
     * The direction argument is ignored in this stub; Forge uses it to drop a message that travels
     * the other way.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.reachesClient()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /**
     * The connection is ignored: the message is delivered in this process, with the server's
     * player as sender only for a server-bound direction.
     */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        deliver(message, direction, direction.toServer() ? serverPlayer() : null);
    }

    public <M> void sendToServer(M message) { deliver(message, NetworkDirection.PLAY_TO_SERVER, serverPlayer()); }

    // The server's player for the client's player (same UUID); without a client, the first player.
    private static ServerPlayer serverPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null) return server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        return players.isEmpty() ? null : players.get(0);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> msg = (Message<M>) messages.get(message.getClass());
        if (msg == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
        System.out.println("[packet] " + message.getClass().getSimpleName() + (direction.toServer() ? " TO_SERVER" : " TO_CLIENT"));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        msg.encoder.accept(message, buf);
        M decoded = msg.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        msg.handler.accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder = (m, b) -> {};
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        /**
         * Unlike Forge, which runs this handler on the main thread's queue, the stub runs it at
         * once on the caller's thread.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { return consumerNetworkThread(handler); }

        // Forge sets the packet handled after a main-thread consumer; the handlers here set it themselves too.
        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() { channel.registerMessage(id, type, encoder, decoder, handler); }
    }
}
