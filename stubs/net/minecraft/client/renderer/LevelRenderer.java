// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public int dirtyCalls;
    public void m_109494_(int x0, int y0, int z0, int x1, int y1, int z1) { dirtyCalls++; }
}
