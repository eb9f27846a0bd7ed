/*
 * Item that, when used, opens the blood analyzer menu for the using player and returns the held
 * stack.
 */
package org.galnetor.anime.items;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.menu.BloodAnalyzerMenu;

public class BloodAnalyzerItem extends Item {
    public BloodAnalyzerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The menu opens only for a ServerPlayer, since NetworkHooks.openScreen sends it to that
        // player's client; on the client the call does nothing but return.
        if (player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (id, inventory, p) -> new BloodAnalyzerMenu(id, inventory), Component.m_237115_("item.anime.blood_analyzer")));
        }
        // The held stack is returned unchanged, with the level's f_46443_ flag passed as the
        // second argument.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
