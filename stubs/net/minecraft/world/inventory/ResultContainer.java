// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** The single output slot of a crafting-like menu. */
public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}
