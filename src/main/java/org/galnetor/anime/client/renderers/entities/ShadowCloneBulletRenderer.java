/*
 * Renders the shadow clone bullet by drawing an armor-style humanoid layer, turned to the entity's
 * yaw and pitch, and then running the base entity render. The texture follows the owner. In
 * player-skin mode the owning player's skin is used. Otherwise the owner is found through the
 * synced owner id, and either of two suits selects a fixed texture. When nothing matches, the
 * owning player's skin is tried again, and then a default clone texture. The model is returned
 * through the layer-parent interface, which is how the armor layer reaches it.
 */
package org.galnetor.anime.client.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.armors.naruto.Naruto;
import org.galnetor.anime.armors.naruto.NarutoShippuden;
import org.galnetor.anime.client.models.entities.ShadowCloneBulletModel;
import org.galnetor.anime.client.renderers.layers.ShadowCloneBulletArmorLayer;
import org.galnetor.anime.entity.jutsu.ShadowCloneBulletEntity;

@OnlyIn(Dist.CLIENT)
public class ShadowCloneBulletRenderer extends EntityRenderer<ShadowCloneBulletEntity> implements RenderLayerParent<ShadowCloneBulletEntity, ShadowCloneBulletModel<ShadowCloneBulletEntity>> {
    /**
     * Baked from the bullet's own model layer and handed out to the armor layer through the getter
     * below.
     */
    private final ShadowCloneBulletModel<ShadowCloneBulletEntity> model;
    private final ShadowCloneBulletArmorLayer<ShadowCloneBulletEntity, ShadowCloneBulletModel<ShadowCloneBulletEntity>, ShadowCloneBulletModel<ShadowCloneBulletEntity>> armorLayer;
    public ShadowCloneBulletRenderer(EntityRendererProvider.Context context) {
        super(context);

        this.model = new ShadowCloneBulletModel<>(context.m_174023_(ShadowCloneBulletModel.LAYER_LOCATION));
        // The layer gets two humanoid models: one baked from the bullet's model layer and one
        // baked from a vanilla model layer.
        this.armorLayer = new ShadowCloneBulletArmorLayer<>(this, new HumanoidModel(context.m_174023_(ShadowCloneBulletModel.LAYER_LOCATION)), new HumanoidModel(context.m_174023_(ModelLayers.f_171165_)));
    }


    @Override
    public void m_7392_(ShadowCloneBulletEntity entity, float yaw, float pt, PoseStack stack, MultiBufferSource buffers, int light) {
        // The pose is pushed so the rotations and offset below reach only the armor layer and are
        // undone before the base render call.
        stack.m_85836_();
        // Yaw minus 180 turns the model to face along the entity's heading, and the entity's pitch
        // then tilts it; the final half turn about Z equals negating X and Y.
        stack.m_252781_(Axis.f_252436_.m_252977_(yaw - 180));
        stack.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
        stack.m_252781_(Axis.f_252403_.m_252977_(180));
        // The shift comes after the rotations, so it is measured in the turned frame and follows
        // the bullet's orientation.
        stack.m_85837_(0.0,-0.6,0.3);
        // Drawn with no overlay and a white, fully opaque tint (all four colour factors are 1).
        this.armorLayer.m_6494_(stack, buffers, light, entity, pt, OverlayTexture.f_118083_, 1, 1, 1, 1);
        stack.m_85849_();
        super.m_7392_(entity, yaw, pt, stack, buffers, light);
    }

    @Override
    public ShadowCloneBulletModel<ShadowCloneBulletEntity> m_7200_() {
        return model;
    }

    @Override
    public ResourceLocation m_5478_(ShadowCloneBulletEntity entity) {
        // The owner id is read only when the synced data is not empty; otherwise control goes
        // straight to the fallback below.
        if (!entity.m_20088_().m_135388_()){

            // The synced owner id, used only by the suit branch.
            int owner = entity.m_20088_().m_135370_(ShadowCloneBulletEntity.ownerId);


            // The config value is a string, so it is compared against the enum constant's name.
            if(LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name())){
                if (entity.m_19749_() instanceof AbstractClientPlayer player) {

                    return player.m_108560_();
                }
            }else {
                // Looks the owner up by id in the bullet's level; if no entity is found, the
                // instanceof check fails and control reaches the fallback.
                Entity ow = entity.m_9236_().m_6815_(owner);

                if (ow instanceof LivingEntity ol) {
                    // Both suit checks return the same texture; an owner wearing neither falls
                    // through.
                    if (LegendsSuit.getSuit(ol) instanceof NarutoShippuden) {
                        return new ResourceLocation("anime", "textures/naruto_kid.png");
                    }
                    if (LegendsSuit.getSuit(ol) instanceof Naruto) {
                        return new ResourceLocation("anime", "textures/naruto_kid.png");
                    }
                }
            }
        }

        // Reached when the synced data is empty, when no suit matches, or in player-skin mode with
        // a non-player owner.
        if (entity.m_19749_() instanceof AbstractClientPlayer player) {


            return player.m_108560_();

        }
        return new ResourceLocation("anime", "textures/clone_skin.png");
    }

}
