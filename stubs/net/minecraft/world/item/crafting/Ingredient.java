// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.crafting;

/** What repairs or crafts into something; only the empty one is needed here. */
public class Ingredient {
    public static final Ingredient f_43901_ = new Ingredient(); // EMPTY
}
