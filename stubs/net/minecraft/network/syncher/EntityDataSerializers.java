// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Pose;

/**
 * Integers, including the pose ordinal, go out as fixed four-byte ints here, and strings as a
 * four-byte length plus UTF-8 bytes, where the game writes VarInts for these and writes strings
 * with its length-capped UTF format.
 */
public class EntityDataSerializers {
    private static final List<EntityDataSerializer<?>> REGISTRY = new ArrayList<>();

    public static final EntityDataSerializer<Byte> f_135027_ = of((b, v) -> b.writeByte(v), b -> b.readByte());
    public static final EntityDataSerializer<Integer> f_135028_ = of((b, v) -> b.writeInt(v), b -> b.readInt());
    public static final EntityDataSerializer<Float> f_135029_ = of((b, v) -> b.writeFloat(v), b -> b.readFloat());
    public static final EntityDataSerializer<String> f_135030_ = of((b, v) -> {
        byte[] s = v.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        b.writeInt(s.length);
        b.writeBytes(s);
    }, b -> {
        byte[] s = new byte[b.readInt()];
        b.readBytes(s);
        return new String(s, java.nio.charset.StandardCharsets.UTF_8);
    });
    public static final EntityDataSerializer<Boolean> f_135035_ = of((b, v) -> b.writeBoolean(v), b -> b.readBoolean());
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = of((b, v) -> {
        b.writeBoolean(v.isPresent());
        v.ifPresent(u -> { b.writeLong(u.getMostSignificantBits()); b.writeLong(u.getLeastSignificantBits()); });
    }, b -> b.readBoolean() ? Optional.of(new UUID(b.readLong(), b.readLong())) : Optional.empty());
    public static final EntityDataSerializer<Pose> f_135045_ = of((b, v) -> b.writeInt(v.ordinal()), b -> Pose.values()[b.readInt()]);

    private static <T> EntityDataSerializer<T> of(BiConsumer<FriendlyByteBuf, T> w, Function<FriendlyByteBuf, T> r) {
        EntityDataSerializer<T> s = new EntityDataSerializer<T>() {
            public void m_6856_(FriendlyByteBuf buf, T value) { w.accept(buf, value); }
            public T m_6709_(FriendlyByteBuf buf) { return r.apply(buf); }
            public T m_7020_(T value) { return value; }
        };
        REGISTRY.add(s);
        return s;
    }

    public static void m_135050_(EntityDataSerializer<?> serializer) {
        if (!REGISTRY.contains(serializer)) REGISTRY.add(serializer);
    }
}
