// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean playersOnly;

    protected EntityArgument(boolean playersOnly) { this.playersOnly = playersOnly; }

    /** entities */
    public static EntityArgument m_91460_() { return new EntityArgument(false); }
    /** players */
    public static EntityArgument m_91470_() { return new EntityArgument(true); }

    /** getEntities */
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        // Minecraft also rejects selectors from sources below permission level 2, but this stub
        // never checks permission.
        List<? extends Entity> l = ctx.getArgument(name, EntitySelector.class).m_121160_(ctx.getSource());
        if (l.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return l;
    }

    /** getPlayers */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<ServerPlayer> l = ctx.getArgument(name, EntitySelector.class).m_121166_(ctx.getSource());
        if (l.isEmpty()) throw new CommandSyntaxException("No player was found");
        return l;
    }

    @Override public EntitySelector parse(StringReader r) throws CommandSyntaxException {
        int start = r.getCursor();
        String t = r.readUnquotedString();
        if (t.startsWith("@")) {
            if (!List.of("@s", "@p", "@r", "@a", "@e").contains(t)) { r.setCursor(start); throw new CommandSyntaxException("Unknown selector type '" + t + "'", r); }
            if (playersOnly && t.equals("@e")) { r.setCursor(start); throw new CommandSyntaxException("Only players may be affected by this command, but the provided selector includes entities", r); }
        } else if (t.isEmpty() || t.length() > 36) {
            r.setCursor(start);
            throw new CommandSyntaxException("Invalid name or UUID", r);
        }
        return new EntitySelector(t, playersOnly);
    }
}
