// Stand-in for Mojang Brigadier (com.mojang.brigadier, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
