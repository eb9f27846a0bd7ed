/*
 * Draws NinjaGuardEntity with a humanoid model from ModelLayers.f_171162_ and a fixed blank main
 * texture, and puts the rest of its look in stacked layers. The constructor adds an armour layer,
 * a held-item layer and four layers specific to the guard: eyes, lightning blade, lightning cable
 * and hurt flash. Layers are added through m_115326_ in that order, which fixes their order in the
 * renderer's layer list.
 */
package org.galnetor.anime.client.renderers.entities;

import com.tihyo.legends.client.models.entities.HumanoidAnimatableModel;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.renderers.layers.NinjaGuardEyesLayer;
import org.galnetor.anime.client.renderers.layers.NinjaGuardHurtFlashLayer;
import org.galnetor.anime.client.renderers.layers.NinjaGuardLightningBladeLayer;
import org.galnetor.anime.client.renderers.layers.NinjaGuardLightningCableLayer;
import org.galnetor.anime.entity.NinjaGuardEntity;

public class NinjaGuardRenderer extends LivingEntityRenderer<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> {

    // Blank texture for the main model pass
    private static final ResourceLocation BLANK_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("legendsmod", "textures/suits/blank.png");

    public NinjaGuardRenderer(EntityRendererProvider.Context context) {
        // The trailing 0.5F is passed to the superclass with the model built from
        // context.m_174023_.
        super(context, new HumanoidAnimatableModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);

        // Both armour models come from their own model layers, f_171164_ and f_171165_; the armour
        // layer is cast to a raw RenderLayer before being added.
        this.m_115326_((RenderLayer) new HumanoidArmorLayer(
                this,
                new HumanoidModel(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()
        ));
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        // The four guard layers each take this renderer and are added after the armour and held
        // item, with the hurt flash last.
        this.m_115326_(new NinjaGuardEyesLayer(this));
        this.m_115326_(new NinjaGuardLightningBladeLayer(this));
        this.m_115326_(new NinjaGuardLightningCableLayer(this));
        this.m_115326_(new NinjaGuardHurtFlashLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(NinjaGuardEntity entity) {
        // Returns the same texture for every guard, regardless of its state.
        return BLANK_TEXTURE;
    }
}
