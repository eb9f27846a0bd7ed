// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ForgeEventFactory {
    // The mobGriefing game rule, at its default (true); nothing here changes it.
    public static boolean getMobGriefingEvent(Level level, Entity entity) { return true; }
}
