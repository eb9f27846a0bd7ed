// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Every state call is accepted and does nothing. */
public class RenderSystem {
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void enableCull() { }
    public static void disableCull() { }
    public static void depthMask(boolean mask) { }
    public static void blendFuncSeparate(GlStateManager.SourceFactor s, GlStateManager.DestFactor d, GlStateManager.SourceFactor sa, GlStateManager.DestFactor da) { }
    /**
     * Unlike Minecraft, the supplier is never called and no shader or colour is kept for later
     * draws.
     */
    public static void setShader(Supplier<ShaderInstance> shader) { }
    public static void setShaderTexture(int unit, ResourceLocation texture) { }
    public static void setShaderColor(float r, float g, float b, float a) { }
    public static void m_69478_() { enableBlend(); }
    public static void m_69461_() { disableBlend(); }
    public static void m_69453_() { defaultBlendFunc(); }
    public static void m_69408_(GlStateManager.SourceFactor s, GlStateManager.DestFactor d) { }
    public static void m_69416_(GlStateManager.SourceFactor s, GlStateManager.DestFactor d, GlStateManager.SourceFactor sa, GlStateManager.DestFactor da) { }
}
