// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.util;

import net.minecraft.client.Minecraft;

public class RenderUtils {
    /** Client ticks as seen by the render: the level's game time plus the frame's partial tick. */
    public static double getCurrentTick() {
        Minecraft mc = Minecraft.m_91087_();
        return (mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_()) + mc.m_91296_();
    }
}
