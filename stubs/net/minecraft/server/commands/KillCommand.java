// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the example needs.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** The game's /kill, without targets: kills the entity running it. */
public class KillCommand {
    public static void m_137807_(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("kill").requires(s -> s.m_6761_(2)).executes(c -> {
            Entity e = c.getSource().m_81373_();
            if (e == null) return 0;
            e.m_6074_();
            c.getSource().m_288197_(() -> Component.m_237110_("commands.kill.success.single", e.m_5446_()), true);
            return 1;
        }));
    }
}
