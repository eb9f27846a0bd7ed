// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int f_94143_ = 15728880;
}
