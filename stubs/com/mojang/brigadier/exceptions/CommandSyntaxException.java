// Stand-in for Mojang Brigadier (com.mojang.brigadier, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/** A bad command line: the message, and where in the line it went wrong. */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) { this(message, null, -1); }
    public CommandSyntaxException(String message, StringReader at) { this(message, at.getString(), at.getCursor()); }
    private CommandSyntaxException(String message, String input, int cursor) { super(message, null, false, false); this.input = input; this.cursor = cursor; }

    public int getCursor() { return cursor; }

    /** The message, followed by the line up to the error and "<--[HERE]", as the game shows it. */
    @Override public String getMessage() {
        if (input == null || cursor < 0) return super.getMessage();
        int c = Math.min(input.length(), cursor);
        return super.getMessage() + " at position " + c + ": " + (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }
}
