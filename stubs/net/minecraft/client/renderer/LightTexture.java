// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int f_173040_ = 240;
    public static final int f_94143_ = 15728880;
    public static final int f_173041_ = 0;
    public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }
    public static int m_109883_(int packed) { return packed >> 4 & 0xFFFF; }
    public static int m_109894_(int packed) { return packed >> 20 & 0xFFFF; }
}
