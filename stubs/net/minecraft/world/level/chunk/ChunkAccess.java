// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/** A 16x16 column view of the level. */
public class ChunkAccess {
    protected final Level level;
    protected final int cx, cz;
    public ChunkAccess(Level level, int cx, int cz) { this.level = level; this.cx = cx; this.cz = cz; }
    public int m_5885_(Heightmap.Types type, int x, int z) { return level.m_6924_(type, (cx << 4) + (x & 15), (cz << 4) + (z & 15)) - 1; }
}
