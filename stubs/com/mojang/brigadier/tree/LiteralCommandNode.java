// Stand-in for Mojang Brigadier (com.mojang.brigadier, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) { super(command, requirement); this.literal = literal; }

    public String getName() { return literal; }

    public Object parse(StringReader r) throws CommandSyntaxException {
        int start = r.getCursor();
        // Brigadier reports "Expected literal" plus the literal on a mismatch; this stub gives a
        // different message.
        if (!r.readUnquotedString().equals(literal)) { r.setCursor(start); throw new CommandSyntaxException("Incorrect argument for command", r); }
        return null;
    }
}
