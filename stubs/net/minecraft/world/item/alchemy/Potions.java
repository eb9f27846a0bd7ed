// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.alchemy;

/** The potions the pack names (the game registers many more). */
public final class Potions {
    private Potions() {}
    public static final Potion f_43590_ = new Potion("strength");
    public static final Potion f_43591_ = new Potion("long_strength");
    public static final Potion f_43592_ = new Potion("strong_strength");
    public static final Potion f_43614_ = new Potion("swiftness");
}
