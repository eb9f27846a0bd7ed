/*
 * Wearable scouter that a right-click toggles as extra equipment instead of holding it. Each
 * instance stores a HUD colour chosen at registration, read through getHudColor. The toggle is
 * keyed on the item's registry id and only happens on the server. The tooltip lists the equip and
 * scan hints.
 */
package org.galnetor.anime.items;

import com.tihyo.legends.equipment.ExtraEquipmentManager;
import com.tihyo.legends.items.IEquipmentDisplay;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class SaiyanScouterItem extends Item implements IEquipmentDisplay {
    /**
     * Fixed per item instance, so differently coloured scouters are separate registered items.
     */
    private final int hudColor;

    public SaiyanScouterItem(Properties properties, int hudColor) {
        super(properties);
        this.hudColor = hudColor;
    }

    public int getHudColor() {
        return hudColor;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
            // An item missing from the registry has no id to toggle by, so the use does nothing
            // but still returns its normal result.
            if (id != null) {
                ExtraEquipmentManager.toggle(player, id);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.anime.saiyan_scouter.equip").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.anime.saiyan_scouter.scan").m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Always false, so the scouter's display is not shown just because the item is held.
     */
    public boolean isShownWhileHolding() {
        return false;
    }
}
