/*
 * Draws the LightningBladeAbility effect at the NinjaGuard's right hand. It does so only when the
 * registered LIGHTNING_BLADE is of that type and its shouldRenderChidori check passes for this
 * guard.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.client.models.entities.HumanoidAnimatableModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.HumanoidArm;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.mana.LightningBladeAbility;
import org.galnetor.anime.entity.NinjaGuardEntity;

/**
 * Renders the Lightning Blade effect on the NinjaGuard's right hand while
 * {@link LightningBladeAbility} reports that it should be shown.
 */
public class NinjaGuardLightningBladeLayer
        extends RenderLayer<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> {

    public NinjaGuardLightningBladeLayer(
            RenderLayerParent<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, NinjaGuardEntity guard,
                      float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                      float netHeadYaw, float headPitch) {
        // Both checks return before the pose stack is touched, so there is nothing to undo when
        // the effect is off.
        if (!(AnimeAbilities.LIGHTNING_BLADE.get() instanceof LightningBladeAbility ability)) {
            return;
        }
        if (!ability.shouldRenderChidori(guard)) {
            return;
        }

        poseStack.m_85836_();
        // Moves the pose into the right arm through the parent model's m_6002_. The surrounding
        // m_85836_/m_85849_ pair keeps that change from reaching later layers.
        this.m_117386_().m_6002_(HumanoidArm.RIGHT, poseStack);
        // This value goes to renderForMob in place of the incoming packedLight, which this layer
        // never uses.
        int fullBright = 0x00F000F0;
        ability.renderForMob(poseStack, buffer, guard, fullBright);
        poseStack.m_85849_();
    }
}
