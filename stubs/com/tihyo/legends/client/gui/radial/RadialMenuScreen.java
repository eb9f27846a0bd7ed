// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.gui.radial;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The weapon-wheel menu; the host chooses an entry with LegendsHost.chooseWheel. */
public class RadialMenuScreen extends Screen {
    public RadialMenuScreen() { super(Component.m_237113_("Radial Menu")); }

    /** Opens the menu on the client. */
    public static void activate() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.m_91152_(new RadialMenuScreen());
    }
}
