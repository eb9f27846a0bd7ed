/*
 * Standalone layer that draws an eye overlay on ninja guards. It fetches the helmet's armor model
 * through Forge and copies the parent model's pose onto it. Then it draws only the head part with
 * a Sharingan, Kamui or Uchiha texture, chosen in the same order as the Eyes subclass of the armor
 * layer.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.models.entities.HumanoidAnimatableModel;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.NinjaGuardEntity;

/**
 * Renders Sharingan/Mangekyou eye overlays for Uchiha and Kakashi ninja guards
 * on the head of the helmet's armor model.
 */
public class NinjaGuardEyesLayer extends RenderLayer<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> {
    public NinjaGuardEyesLayer(RenderLayerParent<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, NinjaGuardEntity guard,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Same condition as the Eyes armor layer: the guard is Uchiha, or Kakashi with the
        // Sharingan revealed.
        if (!guard.isUchiha() && !(guard.isKakashi() && guard.isSharinganRevealed())) {
            return;
        }

        ItemStack helmet = guard.m_6844_(EquipmentSlot.HEAD);
        // The Forge hook may return a model that is not a HumanoidModel; then nothing is drawn.
        Model armorModel = ForgeHooksClient.getArmorModel(guard, helmet, EquipmentSlot.HEAD, m_117386_());
        if (!(armorModel instanceof HumanoidModel<?> eyeModel)) {
            return;
        }

        ((HumanoidAnimatableModel<NinjaGuardEntity>) m_117386_()).m_102872_((HumanoidModel<NinjaGuardEntity>) eyeModel);
        // Runs after the parent's pose is copied onto the eye model. All parts are hidden and the
        // head is re-enabled, so only the head draws.
        eyeModel.m_8009_(false);
        eyeModel.f_102808_.f_104207_ = true;

        ResourceLocation texture;
        if (guard.isUchiha()) {
            texture = texture("textures/suits/sasuke_shippuden/sharingan_frame4.png");
        } else if (((LegendsAssignableAbility) AnimeAbilities.KAMUI.get()).isActive(guard)) {
            // Kamui frames cycle 1 to 4 every two counts of f_19797_. For example, 7 gives 7 / 2 =
            // 3, 3 % 4 = 3, so frame 4.
            int frame = 1 + (guard.f_19797_ / 2 % 4);
            texture = texture("textures/suits/kakashi/kamui_frame" + frame + ".png");
        } else {
            texture = texture("textures/suits/kakashi/sharingan_frame4.png");
        }

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(texture));
        // Renders the head part alone with the caller's light, the overlay computed from the guard
        // with a 0 argument, and all colour components at 1.
        eyeModel.f_102808_.m_104306_(poseStack, consumer, packedLight, LivingEntityRenderer.m_115338_(guard, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static ResourceLocation texture(String path) {
        return ResourceLocation.fromNamespaceAndPath("anime", path);
    }
}
