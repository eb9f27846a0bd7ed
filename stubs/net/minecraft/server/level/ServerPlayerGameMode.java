// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** How a server player's clicks reach blocks and items. */
public class ServerPlayerGameMode {
    /** useItemOn: the clicked block reacts first (unless the player sneaks holding something), then the held item. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (!player.m_6144_() || stack.m_41619_()) {
            InteractionResult r = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (r != InteractionResult.PASS && r != InteractionResult.FAIL) return r;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41661_(new UseOnContext(player, hand, hit));
    }
}
