/*
 * Draws a cyan beam from the player's right arm while the player has the Kamehameha ability: a
 * beam that thickens as the ability's current tick rises, and a full-width beam whose length
 * depends on how far the cooldown sits above 220. Each branch saves the pose, moves it onto the
 * right arm through the parent model, hands drawing to AnimeClientUtil.drawKamehameha, then
 * restores the pose.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.utils.EntityHelper;

import java.awt.Color;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.HumanoidArm;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class KamehamehaLayer<T extends AbstractClientPlayer, M extends PlayerModel<T>> extends RenderLayer<T, M> {
    public KamehamehaLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Runs only when the current tick is positive.
        if(EntityHelper.hasAbility(entity, AnimeAbilities.KAMEHAMEHA.get()) && (AnimeAbilities.KAMEHAMEHA.get().getCurrentTick(entity) > 0)) {
            // Thickness grows by one unit per 20 ticks and is capped at 6: 40 ticks gives 2, 200
            // ticks gives 10, which becomes 6.
            float thickness = Math.min(6, AnimeAbilities.KAMEHAMEHA.get().getCurrentTick(entity)/20f);
            // The arm transform applied next stays inside this push/pop pair, so later layers are
            // not shifted.
            poseStack.m_85836_();
            this.m_117386_().m_6002_(HumanoidArm.RIGHT, poseStack);
            AnimeClientUtil.drawKamehameha(poseStack, multiBufferSource, (PlayerModel) this.m_117386_(), entity, packedLight, 2f, thickness, 2, Color.CYAN, 0.8f, 0f);
            poseStack.m_85849_();
        }
        // Checked separately, so both beams can be drawn in the same frame.
        if(EntityHelper.hasAbility(entity, AnimeAbilities.KAMEHAMEHA.get()) && (AnimeAbilities.KAMEHAMEHA.get().getCooldown(entity) > 220)) {

            // Length is 2.5 per cooldown unit above 220: a cooldown of 240 gives
            // -((220-240)/20)*50 = 50, and 221 gives 2.5.
            double distance = -((220 - AnimeAbilities.KAMEHAMEHA.get().getCooldown(entity))/20.0)*50;
            poseStack.m_85836_();
            this.m_117386_().m_6002_(HumanoidArm.RIGHT, poseStack);
            AnimeClientUtil.drawKamehameha(poseStack, multiBufferSource, (PlayerModel) this.m_117386_(), entity, packedLight, distance, 6, 1, Color.CYAN, 0.8f, 0f);
            poseStack.m_85849_();
        }
    }
}
