// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.inventory;

/** How a slot is clicked; the example's screen clicks are plain pick-up clicks. */
public enum ClickType { PICKUP }
