// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176, f_97727_ = 166;
    protected int f_97728_, f_97729_, f_97730_, f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected Slot f_97734_;
    protected int f_97735_, f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) { super(title); f_97732_ = menu; f_169604_ = Component.m_237115_("container.inventory"); f_97728_ = 8; f_97729_ = 6; f_97730_ = 8; f_97731_ = f_97727_ - 94; }
    protected void m_7856_() { f_97735_ = (f_96543_ - f_97726_) / 2; f_97736_ = (f_96544_ - f_97727_) / 2; }
    /**
     * No slots, items, hovered-slot highlight, carried stack or tooltip are drawn here, unlike the
     * game's container screen.
     */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().m_85849_();
    }
    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) { g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false); g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false); }
    /**
     * Empty here; the game shows the hovered slot's item tooltip.
     */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) { }
    /** mouseClicked: the widgets first, then the slot under the point (16 px and a 1 px rim) is clicked */
    public boolean m_6375_(double x, double y, int button) {
        if (super.m_6375_(x, y, button)) return true;
        for (Slot s : f_97732_.f_38839_) {
            double dx = x - f_97735_ - s.f_40220_, dy = y - f_97736_ - s.f_40221_;
            if (dx < -1 || dx >= 17 || dy < -1 || dy >= 17) continue;
            // Every slot click goes out as PICKUP; the game also sends QUICK_MOVE for shift-clicks
            // and THROW for clicks outside the window.
            f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, s.f_40219_, button, ClickType.PICKUP, f_96541_.f_91074_);
            return true;
        }
        return false;
    }
    /** removed: the container closes on the server (one process: the server player's own menu) */
    public void m_7861_() {
        Player p = f_96541_.serverPlayer();
        // The game hands the client player to the menu; here it is the server player, and only
        // while this menu is its open one.
        if (p != null && p.f_36096_ == f_97732_) f_97732_.m_6877_(p);
    }
    /**
     * The game checks that the player is alive before the container tick and otherwise closes the
     * container; this stub always ticks.
     */
    public final void m_86600_() { m_181908_(); }
    protected void m_181908_() { }
    public boolean m_7043_() { return false; }
}
