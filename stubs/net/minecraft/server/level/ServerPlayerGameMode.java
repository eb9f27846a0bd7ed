// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** How a server player's clicks reach blocks and items. */
public class ServerPlayerGameMode {
    /** useItem: an item on cooldown is not used; else it is used and what its use hands back goes into the hand. */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = stack.m_41682_(level, player, hand);
        if (r.m_19095_() != stack) player.m_21008_(hand, r.m_19095_());
        return r.m_19089_();
    }

    /** useItemOn: the clicked block reacts first (unless the player sneaks holding something), then the held item unless on cooldown. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (!player.m_6144_() || stack.m_41619_()) {
            InteractionResult r = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (r != InteractionResult.PASS && r != InteractionResult.FAIL) return r;
        }
        return stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_()) ? InteractionResult.PASS : stack.m_41661_(new UseOnContext(player, hand, hit));
    }
}
