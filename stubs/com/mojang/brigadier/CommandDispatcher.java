// Stand-in for Mojang Brigadier (com.mojang.brigadier, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Command tree; a line is read word by word down the tree (literals, then arguments), honouring requires. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }


    /** Parses the line (without a leading slash) and runs its command; a bad line throws with the game's message. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader r = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        Command<S> cmd = parse(root, r, source, args);
        return cmd.run(new CommandContext<>(source, input, args));
    }

    private Command<S> parse(CommandNode<S> node, StringReader r, S source, Map<String, Object> args) throws CommandSyntaxException {
        if (!r.canRead()) {
            if (node.getCommand() != null && node != root) return node.getCommand();
            throw new CommandSyntaxException(UNKNOWN, r);
        }
        if (node != root) {
            if (r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", r);
            r.skip();
        }
        // a child that parsed but failed further on wins (the furthest); else one failing child's own error
        CommandSyntaxException deeper = null, own = null;
        int owns = 0, start = r.getCursor();
        // as the game does: the literal named by the next word, else the argument children
        String word = r.readUnquotedString();
        r.setCursor(start);
        List<CommandNode<S>> relevant = new ArrayList<>();
        for (CommandNode<S> c : node.getChildren()) if (c instanceof LiteralCommandNode && c.getName().equals(word)) relevant.add(c);
        if (relevant.isEmpty()) for (CommandNode<S> c : node.getChildren()) if (!(c instanceof LiteralCommandNode)) relevant.add(c);
        for (CommandNode<S> child : relevant) {
            if (!child.canUse(source)) continue;
            Object v;
            try {
                v = child.parse(r);
                if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", r);
            } catch (CommandSyntaxException e) {
                own = e; owns++;
                r.setCursor(start);
                continue;
            }
            Map<String, Object> sub = new LinkedHashMap<>(args);
            if (!(child instanceof LiteralCommandNode)) sub.put(child.getName(), v);
            try {
                Command<S> c = parse(child, r, source, sub);
                args.putAll(sub);
                return c;
            } catch (CommandSyntaxException e) {
                if (deeper == null || e.getCursor() > deeper.getCursor()) deeper = e;
                r.setCursor(start);
            }
        }
        if (deeper != null) throw deeper;
        if (owns == 1) throw own;
        throw new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", r);
    }
}
