// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;
    protected float f_114477_;
    /** How many times this renderer was asked to render (read by the example). */
    public int renderCount;

    protected EntityRenderer(EntityRendererProvider.Context context) { f_114476_ = context.m_174022_(); font = context.m_174028_(); }
    public abstract ResourceLocation m_5478_(T entity);
    /** Posts Forge's RenderNameTagEvent; a name tag shown prints "[name tag] <text>". */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        renderCount++;
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_());
        MinecraftForge.EVENT_BUS.post(event);
        if (m_6512_(entity)) System.out.println("[name tag] " + event.getContent().getString());
    }
    /** shouldShowName: a custom name set to be shown. */
    protected boolean m_6512_(T entity) { return entity.m_20151_() && entity.m_8077_(); }
}
