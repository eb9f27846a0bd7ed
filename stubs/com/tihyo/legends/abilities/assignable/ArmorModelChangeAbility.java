// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** An ability that swaps the worn suit's model (and texture) while active. */
public class ArmorModelChangeAbility extends LegendsAssignableAbility {
    public ArmorModelChangeAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost);
    }

    public ArmorModelChangeAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        super(name, category, categoryType, type);
    }

    public String getModelTexture(Entity entity, EquipmentSlot slot) { return "legendsmod:textures/suits/blank.png"; }

    public LegendsHumanoidModel<?> getNewModel(LivingEntity entity, float scale) { return null; }

    public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                                     AbstractClientPlayer player, HumanoidArm side, ItemStack stack, LegendsArmorItem item) {}
}
