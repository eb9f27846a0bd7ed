/*
 * Registers an operator-only "/curse_mark set <targets> <amount>" command that writes a 0–100
 * value into the curse mark meter of each targeted player whose current character supports one,
 * then reports to the command source.
 */
package org.galnetor.anime.util.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.util.interfaces.ICurseMark;

public class CurseMarkMeterCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The amount argument rejects anything outside 0–100 before setMeter runs, so setMeter
        // never sees an out-of-range value.
        dispatcher.register(Commands.m_82127_("curse_mark")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 100))
                                        .executes(context -> setMeter(
                                                context.getSource(),
                                                EntityArgument.m_91461_(context, "targets"),
                                                IntegerArgumentType.getInteger(context, "amount")))))));
    }

    /**
     * Returns how many entities were actually changed; this count becomes the command's result.
     */
    private static int setMeter(CommandSourceStack source, Collection<? extends Entity> targets, int amount) {
        int changed = 0;
        for (Entity entity : targets) {
            // Non-players and players whose character from PlayerHelper does not implement
            // ICurseMark are skipped silently, without an error.
            if (entity instanceof Player player && PlayerHelper.getPlayerCharacter(player) instanceof ICurseMark curseMark) {
                curseMark.setCurseMarkPercent(player, amount);
                changed++;
            }
        }

        // The message branch uses the number of targets, not the changed count: three selected
        // entities with one eligible player still pick the multiple-target key with 3.
        if (targets.size() == 1) {
            source.m_288197_(() -> Component.m_237110_("commands.curse_mark.success.single", targets.iterator().next().m_5446_()), true);
        } else {
            source.m_288197_(() -> Component.m_237110_("commands.curse_mark.success.multiple", targets.size()), true);
        }
        return changed;
    }
}
