// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Used on a block: makes its entity on top of the clicked face and adds it to the level. */
public class SpawnEggItem extends Item {
    @Nullable private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties p) {
        super(p);
        this.defaultType = type;
    }

    /** getType(tag) */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) { return defaultType; }

    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Unlike the game, the stack's EntityTag and custom name are ignored, and a clicked
        // spawner is not retargeted.
        EntityType<?> type = m_43228_(ctx.m_43722_().m_41783_());
        Entity e = type == null ? null : type.m_20615_(level);
        if (e == null) return InteractionResult.FAIL;
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        e.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(e);
        Player player = ctx.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
