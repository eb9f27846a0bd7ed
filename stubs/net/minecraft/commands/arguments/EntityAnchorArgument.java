// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    /** Which point of an entity to look from: its feet or its eyes. */
    public enum Anchor { FEET, EYES }
}
