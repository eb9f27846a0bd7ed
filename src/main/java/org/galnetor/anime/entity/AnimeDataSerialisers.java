/*
 * Defines two EntityDataSerializer instances for synced entity data and registers both. AttachFace
 * travels as a single byte through StateUtils, while Direction is written and read with
 * FriendlyByteBuf enum calls. register adds ATTACH_FACE first and then BLOCK_DIRECTION.
 */
package org.galnetor.anime.entity;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.world.level.block.state.properties.AttachFace;

import org.galnetor.anime.util.StateUtils;

public class AnimeDataSerialisers {

    public static final EntityDataSerializer<AttachFace> ATTACH_FACE = new EntityDataSerializer<AttachFace>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, AttachFace value) {
            // The write and read pair round-trips only as far as StateUtils.faceToByte and
            // byteToFace invert each other.
            buf.writeByte(StateUtils.faceToByte(value));
        }

        @Override
        public AttachFace m_6709_(FriendlyByteBuf buf) {
            return StateUtils.byteToFace(buf.readByte());
        }

        @Override
        public AttachFace m_7020_(AttachFace value) {
            // Enum constants are singletons, so the copy step hands back the identical value.
            return value;
        }
    };

    public static final EntityDataSerializer<Direction> BLOCK_DIRECTION = new EntityDataSerializer<Direction>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, Direction value) {
            // Written with m_130068_ and read back with m_130066_ for Direction.class; the two
            // calls have to stay paired.
            buf.m_130068_(value);
        }

        @Override
        public Direction m_6709_(FriendlyByteBuf buf) {
            return buf.m_130066_(Direction.class);
        }

        @Override
        public Direction m_7020_(Direction value) {
            return value;
        }
    };

    public static void register(){
        // register data-serialisers
        EntityDataSerializers.m_135050_(ATTACH_FACE);
        EntityDataSerializers.m_135050_(BLOCK_DIRECTION);
    }

}
