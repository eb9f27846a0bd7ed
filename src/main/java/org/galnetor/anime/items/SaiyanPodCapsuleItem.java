/*
 * Places a Saiyan pod entity where the player clicks a block, and runs only on the server. The
 * spawn spot is the clicked block if it has no collision, otherwise the block next to the clicked
 * face. The pod is turned to face the player and prepared as a crafted placement before the level
 * checks it has room. It is then added, one capsule is used up outside creative mode, and a game
 * event is raised at the clicked position.
 */
package org.galnetor.anime.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.SaiyanPodEntity;

public class SaiyanPodCapsuleItem extends Item {
    public SaiyanPodCapsuleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) {
            // The client reports success with no work done; the actual spawn happens only on the
            // server.
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.m_43722_();
        BlockPos clickedPos = context.m_8083_();
        Direction face = context.m_43719_();
        BlockState clickedState = level.m_8055_(clickedPos);
        // Clicking into grass-like blocks with an empty collision shape places the pod inside that
        // block instead of on top of it.
        BlockPos spawnPos = clickedState.m_60812_(level, clickedPos).m_83281_() ? clickedPos : clickedPos.m_121945_(face);
        SaiyanPodEntity pod = AnimeEntities.SAIYAN_POD.get().m_20615_(serverLevel);
        if (pod == null) {
            return InteractionResult.FAIL;
        }
        // Adding 180 degrees to the player's yaw turns the pod to face the player; with no player
        // the yaw is 0.
        float yaw = context.m_43723_() == null ? 0.0f : context.m_43723_().m_146908_() + 180.0f;
        pod.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, yaw, 0.0f);
        // Set before the room check and the spawn, so the pod is already in its crafted state when
        // it enters the level.
        pod.prepareCraftedPlacement();
        // If the level finds the pod's space blocked the use fails and the capsule is kept.
        if (!serverLevel.m_45786_(pod)) {
            return InteractionResult.FAIL;
        }
        serverLevel.m_7967_(pod);
        // A use with no player, such as one from a machine, always consumes the capsule.
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        serverLevel.m_142346_(context.m_43723_(), GameEvent.f_157810_, clickedPos);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.anime.saiyan_pod_capsule").m_130940_(ChatFormatting.GRAY));
    }
}
