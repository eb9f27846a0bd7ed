// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ForgeHooksClient {
    // The item's client extensions choose the armour model (the default unless the item supplies one).
    public static Model getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
        return net.minecraftforge.client.extensions.common.IClientItemExtensions.of(stack).getGenericArmorModel(entity, stack, slot, defaultModel);
    }

    // The item's own armour texture if it names one, else the default path.
    public static String getArmorTexture(Entity entity, ItemStack stack, String defaultTexture, EquipmentSlot slot, String type) {
        String result = stack.m_41720_().getArmorTexture(stack, entity, slot, type);
        return result != null ? result : defaultTexture;
    }
}
