/*
 * Registers an operator-only "/ki" command with two branches: "set" writes a ki amount from 0 to
 * 10000, and "ui" switches on the Ultra Instinct state. Each branch acts on the single player
 * obtained from the command source when no targets are given, or on the listed players. Both
 * helpers read the player's AnimeCap data, skip players without it, and report how many were
 * changed.
 */
package org.galnetor.anime.util.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;

public class KiCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The "set" branch accepts either a bare amount or targets followed by an amount, so "/ki
        // set 500" affects only the source's player.
        dispatcher.register(Commands.m_82127_("ki")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 10_000))
                    .executes(ctx -> setKi(ctx, List.of(ctx.getSource().m_81375_()), IntegerArgumentType.getInteger(ctx, "amount"))))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 10_000))
                        .executes(ctx -> setKi(ctx, EntityArgument.m_91477_(ctx, "targets"), IntegerArgumentType.getInteger(ctx, "amount"))))))
            .then(Commands.m_82127_("ui")
                .executes(ctx -> enterUi(ctx, List.of(ctx.getSource().m_81375_())))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .executes(ctx -> enterUi(ctx, EntityArgument.m_91477_(ctx, "targets"))))));
    }

    /**
     * Players with no capability data are not counted, so the returned value can be smaller than
     * the target list.
     */
    private static int setKi(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets, int amount) {
        int changed = 0;
        for (ServerPlayer player : targets) {
            IAnime data = AnimeCap.getCap(player);
            if (data == null) continue;
            data.setKi(amount);
            changed++;
        }
        // The lambda below needs an effectively final copy of the counter, because changed keeps
        // being modified inside the loop.
        int finalChanged = changed;
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set ki to " + amount + " for " + finalChanged + " player(s)."), true);
        return changed;
    }

    /**
     * Puts each target into UI mode and returns the number of players whose data was found.
     */
    private static int enterUi(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets) {
        int changed = 0;
        for (ServerPlayer player : targets) {
            IAnime data = AnimeCap.getCap(player);
            if (data == null) continue;
            // The UI cooldown is cleared to 0 before the flag is set, so the forced entry does not
            // leave a cooldown in place.
            data.setUiCooldownTicks(0);
            data.setUI(true);
            changed++;
        }
        int finalChanged = changed;
        ctx.getSource().m_288197_(() -> Component.m_237113_("Entered Ultra Instinct for " + finalChanged + " player(s)."), true);
        return changed;
    }
}
