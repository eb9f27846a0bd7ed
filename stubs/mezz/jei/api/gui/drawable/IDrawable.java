// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    int getWidth();
    int getHeight();
    default void draw(GuiGraphics graphics, int x, int y) { }
}
