// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

// The HUD that draws the overlays (plain: only holds the game).
public class ForgeGui {
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) { this.minecraft = minecraft; }

    // Blend and depth-test render state before an overlay draws; nothing is drawn here.
    public void setupOverlayRenderState(boolean blend, boolean depthTest) {}
}
