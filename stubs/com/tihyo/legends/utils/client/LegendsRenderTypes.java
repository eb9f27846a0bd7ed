// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.client;

import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Legends' render types (client; they carry a name only). */
public abstract class LegendsRenderTypes extends RenderType {
    public static final RenderType LASER = RenderType.m_110473_(new ResourceLocation("legendsmod", "textures/misc/white.png"));

    private LegendsRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean crumbling, boolean sort, Runnable setup, Runnable clear) {
        super(name, format, mode, size, crumbling, sort, setup, clear);
    }

    public static RenderType getTransparentLight(ResourceLocation texture) { return RenderType.m_110473_(texture); }
    public static RenderType getAdditiveLight(ResourceLocation texture) { return RenderType.m_110473_(texture); }
    public static RenderType getShiny(ResourceLocation texture) { return RenderType.m_110431_(texture); }
}
