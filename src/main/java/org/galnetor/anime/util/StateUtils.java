/*
 * Round-trips an AttachFace through its ordinal as a byte; byteToFace throws for any byte that is
 * not a valid ordinal, negatives included.
 */
package org.galnetor.anime.util;

import net.minecraft.world.level.block.state.properties.AttachFace;

public class StateUtils {
    public static byte faceToByte(AttachFace face) {
        return (byte) face.ordinal();
    }

    public static AttachFace byteToFace(byte b) {
        return AttachFace.values()[b];
    }
}
