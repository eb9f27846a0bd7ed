// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();
    public final ItemInHandRenderer f_109055_ = new ItemInHandRenderer();
    public Camera m_109153_() { return camera; }
    public static ShaderInstance m_172811_() { return null; }
    public static ShaderInstance m_172817_() { return null; }
}
