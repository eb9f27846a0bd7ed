/*
 * Crafting ingredient item whose only custom behaviour is a fixed, client-only tooltip.
 */
package org.galnetor.anime.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class LimitBreakerItem extends Item {
    public LimitBreakerItem(Properties prop) {
        super(prop);
    }

   @OnlyIn(Dist.CLIENT)
   @Override
   public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
       // Colour comes from the section-sign formatting codes inside the literal text, not from a
       // style, and the empty line spaces the two hints apart.
       tooltip.add(Component.m_237113_("\u00A79Break your Limit!"));
       tooltip.add(Component.m_237113_(""));
       tooltip.add(Component.m_237113_("\u00A75Combine with a catalyst"));
   }
}
