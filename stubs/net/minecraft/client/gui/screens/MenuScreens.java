// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Screens by menu type. In this one process the screen works on the server player's open menu when its id matches. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) { SCREENS.put(type, constructor); }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void m_96201_(MenuType<T> type, Minecraft mc, int containerId, Component title) {
        ScreenConstructor<T, ?> c = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (c == null || mc.f_91074_ == null) return;
        Player server = mc.serverPlayer();
        Inventory inv = mc.f_91074_.m_150109_();
        T menu = server != null && server.f_36096_.f_38840_ == containerId ? (T) server.f_36096_ : type.m_39985_(containerId, inv);
        mc.m_91152_(c.m_96214_(menu, inv, title));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
