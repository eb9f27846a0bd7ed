/*
 * Draws the LightningCableAbility effect twice per frame, once from each of the NinjaGuard's
 * hands. It runs only when the registered LIGHTNING_CABLE is of that type and shouldRenderForMob
 * passes for the guard. m_6494_ does the checks, and renderCableFromHand places and draws the
 * effect for one hand.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.client.models.entities.HumanoidAnimatableModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.HumanoidArm;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.ultimate.LightningCableAbility;
import org.galnetor.anime.entity.NinjaGuardEntity;

/**
 * Renders the Lightning Cable from both of the NinjaGuard's hands while
 * {@link LightningCableAbility} reports that it should be shown.
 */
public class NinjaGuardLightningCableLayer
        extends RenderLayer<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> {

    public NinjaGuardLightningCableLayer(
            RenderLayerParent<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, NinjaGuardEntity guard,
                      float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                      float netHeadYaw, float headPitch) {
        if (!(AnimeAbilities.LIGHTNING_CABLE.get() instanceof LightningCableAbility ability)) {
            return;
        }
        if (!ability.shouldRenderForMob(guard)) {
            return;
        }

        // Right is drawn before left, but each call keeps its pose changes to itself, so the order
        // does not change the result.
        this.renderCableFromHand(poseStack, buffer, guard, ability, HumanoidArm.RIGHT);
        this.renderCableFromHand(poseStack, buffer, guard, ability, HumanoidArm.LEFT);
    }

    /**
     * Moves to the given arm through the parent model's m_6002_, then shifts with the x side
     * mirrored. For RIGHT the shift is (-0.5, 0.1, -0.4); for LEFT it is (0.5, 0.1, -0.4).
     */
    private void renderCableFromHand(PoseStack poseStack, MultiBufferSource buffer,
                                     NinjaGuardEntity guard, LightningCableAbility ability, HumanoidArm arm) {
        poseStack.m_85836_();
        this.m_117386_().m_6002_(arm, poseStack);
        float side = arm == HumanoidArm.RIGHT ? -0.5f : 0.5f;
        poseStack.m_252880_(side, 0.1f, -0.4f);
        // Uses the same fixed 0x00F000F0 value as the blade layer. The caller's packedLight is
        // never passed down to this method.
        ability.renderForMob(poseStack, buffer, guard, 0x00F000F0);
        poseStack.m_85849_();
    }
}
