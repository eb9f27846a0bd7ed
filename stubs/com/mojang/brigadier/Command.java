// Stand-in for Mojang Brigadier (com.mojang.brigadier, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    int SINGLE_SUCCESS = 1;
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
