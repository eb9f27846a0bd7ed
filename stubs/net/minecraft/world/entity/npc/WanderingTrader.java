// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    private int despawnDelay;
    @Nullable private BlockPos wanderTarget;
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }
    /**
     * Here the delay is only stored; the game counts it down and removes the trader at zero when
     * it is not trading.
     */
    public void m_35891_(int d) { despawnDelay = d; }
    public void m_35883_(@Nullable BlockPos p) { wanderTarget = p; }
    /** updateTrades: five generic offers and one rare one. */
    @Override protected void m_7604_() {
        this.m_35277_(f_35261_, VillagerTrades.f_35628_.get(1), 5);
        this.m_35277_(f_35261_, VillagerTrades.f_35628_.get(2), 1);
    }
    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { return null; }
}
