// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    private final float temperature;
    public Biome(float temperature) { this.temperature = temperature; }
    public boolean m_198904_(BlockPos pos) { return temperature < 0.15F; }
}
