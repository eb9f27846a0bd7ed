// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import org.joml.Quaternionf;

/** Holds the entity and player renderers, built by m_6213_ from the registered providers. */
public class EntityRenderDispatcher {
    public Map<EntityType<?>, EntityRenderer<?>> f_114362_ = Map.of();
    private Map<String, EntityRenderer<? extends Player>> playerRenderers = Map.of();
    public Camera f_114358_;
    private boolean shadows = true;
    private final Quaternionf orientation = new Quaternionf();

    /** Host entry (resource reload): builds every registered renderer and the two player renderers. */
    public void m_6213_(ResourceManager resources) {
        Minecraft mc = Minecraft.m_91087_();
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(this, mc.m_91291_(), mc.m_91289_(), mc.f_91063_.f_109055_, resources, mc.m_167973_(), mc.f_91062_);
        f_114362_ = EntityRenderers.m_174049_(ctx);
        playerRenderers = EntityRenderers.m_174051_(ctx);
    }
    public Map<String, EntityRenderer<? extends Player>> getSkinMap() { return playerRenderers; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer p) return (EntityRenderer<? super T>) playerRenderers.get(p.m_108564_());
        return (EntityRenderer<? super T>) f_114362_.get(entity.m_6095_());
    }
    /**
     * Every entity gets the same fixed light value here, where Minecraft derives it from block and
     * sky light at the entity's position.
     */
    public <E extends Entity> int m_114394_(E entity, float partialTick) { return LightTexture.f_94143_; }
    /**
     * Only the entity's renderer runs here; Minecraft's also draws shadow, fire and hitboxes, and
     * the shadows flag affects nothing.
     */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
    public void m_114468_(boolean on) { shadows = on; }
    public Quaternionf m_253208_() { return orientation; }
}
