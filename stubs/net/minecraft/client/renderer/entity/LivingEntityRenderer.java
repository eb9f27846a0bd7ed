// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/** Posts RenderLivingEvent.Pre/Post around the render, poses the model and calls every layer; draws nothing. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadow) { super(context); f_115290_ = model; f_114477_ = shadow; }
    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }
    public M m_7200_() { return f_115290_; }
    public List<RenderLayer<T, M>> layers() { return f_115291_; }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffers, light))) return;
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85836_();
        float age = entity.f_19797_ + partialTick;
        f_115290_.m_6839_(entity, 0, 0, partialTick);
        f_115290_.m_6973_(entity, 0, 0, age, 0, entity.m_146909_());
        // Legends hooks the player model's pose: its holders' setupAnimation may change it
        if (entity instanceof net.minecraft.world.entity.player.Player p && f_115290_ instanceof net.minecraft.client.model.PlayerModel<?> m)
            MinecraftForge.EVENT_BUS.post(new com.tihyo.legends.client.events.SetupAnimationEvent(p, m, pose, partialTick));
        f_115290_.m_7695_(pose, buffers.m_6299_(f_115290_.m_103119_(m_5478_(entity))), light, m_115338_(entity, 0), 1, 1, 1, 1);
        for (RenderLayer<T, M> layer : f_115291_) layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, age, 0, entity.m_146909_());
        pose.m_85849_();
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffers, light));
    }

    /** shouldShowName: not the camera's own entity, nor an invisible one or one carrying riders; other players always, mobs by their custom name. */
    @Override protected boolean m_6512_(T entity) {
        return entity != net.minecraft.client.Minecraft.m_91087_().m_91288_() && !entity.m_20145_() && !entity.m_20160_()
                && (entity instanceof net.minecraft.world.entity.player.Player || super.m_6512_(entity));
    }

    public static int m_115338_(LivingEntity entity, float u) { return OverlayTexture.m_118093_(OverlayTexture.m_118088_(u), OverlayTexture.m_118090_(entity.f_20916_ > 0)); }
}
