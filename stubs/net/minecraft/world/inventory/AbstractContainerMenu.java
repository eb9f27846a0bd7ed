// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A menu: slots over containers; clicks move stacks between them. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_(); // slots
    @Nullable private final MenuType<?> menuType;
    public final int f_38840_; // containerId
    private ItemStack carried = ItemStack.f_41583_; // the stack on the cursor

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.f_38840_ = containerId; }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) { slot.f_40219_ = f_38839_.size(); f_38839_.add(slot); return slot; }

    /** stillValid */
    public abstract boolean m_6875_(Player player);
    /** quickMoveStack: shift-click */
    public abstract ItemStack m_7648_(Player player, int index);
    /** clickMenuButton */
    public boolean m_6366_(Player player, int id) { return false; }
    /** broadcastChanges: the client shares these objects here, so nothing to send */
    public void m_38946_() {}

    /** removed: the menu closes; the stack on the cursor goes back to the player */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) player.m_150109_().m_150079_(carried);
        carried = ItemStack.f_41583_;
    }

    /** getCarried */

    /**
     * clicked, a pick-up click: an empty cursor takes the slot's stack (the right button half of it); a carried
     * stack is put down (the right button one item), merged into the same item, swapped for another, or, where it
     * may not be placed, takes what the slot holds of the same item.
     */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        Slot slot = f_38839_.get(slotId);
        ItemStack there = slot.m_7993_();
        if (carried.m_41619_()) {
            carried = there.m_41620_(button == 0 ? there.m_41613_() : (there.m_41613_() + 1) / 2);
        } else if (!slot.m_5857_(carried)) {
            if (ItemStack.m_150942_(carried, there)) carried.m_41769_(there.m_41620_(carried.m_41741_() - carried.m_41613_()).m_41613_());
        } else if (there.m_41619_()) {
            slot.m_5852_(carried.m_41620_(Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried))));
        } else if (ItemStack.m_150942_(carried, there)) {
            there.m_41769_(carried.m_41620_(Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(there) - there.m_41613_())).m_41613_());
        } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
            ItemStack taken = there;
            slot.m_5852_(carried);
            carried = taken;
        }
        slot.m_6654_();
    }

    /** clearContainer: hands every stack of the container back to the player */
    protected void m_150411_(Player player, Container c) {
        for (int i = 0; i < c.m_6643_(); i++) player.m_150109_().m_150079_(c.m_8016_(i));
    }

    /** moveItemStackTo: merges into slots start..end-1 (backwards if reverse), then into empty slots; true if anything moved */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.m_7993_();
                if (!there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int max = Math.min(slot.m_6641_(), stack.m_41741_()), k = Math.min(stack.m_41613_(), max - there.m_41613_());
                    if (k > 0) { there.m_41769_(k); stack.m_41774_(k); slot.m_6654_(); moved = true; }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                int k = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                slot.m_5852_(stack.m_41620_(k));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
