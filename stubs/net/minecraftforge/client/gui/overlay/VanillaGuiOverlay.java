// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR, HOTBAR, PLAYER_HEALTH, EXPERIENCE_BAR, CHAT_PANEL;

    public ResourceLocation id() { return new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT)); }
}
