/*
 * Reads a column's height from a heightmap.
 */
package org.galnetor.anime.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

public final class EventLocationHelper {
    private EventLocationHelper() {
    }

    public static int surfaceHeight(final ServerLevel level, final Heightmap.Types heightmap, final int x, final int z) {
        // Shifts and masks give chunk and local coordinates, negatives included; one is added to
        // the height.
        return level.m_6325_(x >> 4, z >> 4).m_5885_(heightmap, x & 15, z & 15) + 1;
    }
}
