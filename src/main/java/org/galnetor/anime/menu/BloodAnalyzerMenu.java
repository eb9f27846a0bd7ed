/*
 * Holds the blood analyzer's slot layout and recipe: two filtered input slots, an output slot that
 * refuses placed items, then the player's main inventory and hotbar. A button click with id 0
 * takes one genetic record and four fur and places one Saiyan DNA in the empty output. This
 * happens only when the record's EchoesCompleted value is at least six. m_7648_ routes stacks
 * between the analyzer and the player slots by slot index. m_6875_ looks for a blood analyzer item
 * in the player's inventory, and m_6877_ passes both analyzer containers to m_150411_.
 */
package org.galnetor.anime.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.items.AnimeItems;

public class BloodAnalyzerMenu extends AbstractContainerMenu {
    /**
     * Pixel positions shared by the slots below. The inventory grid steps 18 pixels per cell, so
     * its third row sits at y 84 + 2*18 = 120, and the hotbar sits below it at 142.
     */
    public static final int RECORDS_X = 22;
    public static final int FUR_X = 66;
    public static final int OUTPUT_X = 140;
    public static final int ANALYZER_SLOT_Y = 36;
    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 84;
    public static final int HOTBAR_Y = 142;

    /**
     * Created fresh for each menu instance and tied to no block or item, so its contents last only
     * as long as this menu; m_6877_ handles them on close.
     */
    private final SimpleContainer inputs = new SimpleContainer(2);
    private final ResultContainer output = new ResultContainer();

    /**
     * Matches the factory shape used in AnimeMenus; the buffer is never read.
     */
    public BloodAnalyzerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf ignored) {
        this(containerId, playerInventory);
    }

    public BloodAnalyzerMenu(int containerId, Inventory playerInventory) {
        super(AnimeMenus.BLOOD_ANALYZER.get(), containerId);

        // The order of these m_38897_ calls fixes the slot indices: 0 is records, 1 is fur, 2 is
        // output, 3 to 29 are the main inventory and 30 to 38 the hotbar. The ranges in m_7648_
        // rely on this order.
        this.m_38897_(new Slot(inputs, 0, RECORDS_X, ANALYZER_SLOT_Y) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(AnimeItems.SAIYAN_GENETIC_RECORDS.get());
            }
        });
        this.m_38897_(new Slot(inputs, 1, FUR_X, ANALYZER_SLOT_Y) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(AnimeItems.GREAT_APE_FUR.get());
            }
        });
        // This m_5857_ always returns false, so the DNA can reach this slot only through m_6366_.
        this.m_38897_(new Slot(output, 0, OUTPUT_X, ANALYZER_SLOT_Y) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices start at 9, which skips the hotbar's 0 to 8; for example row
                // 1, column 2 maps to index 20 at x 44, y 102.
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, INVENTORY_X + column * 18, INVENTORY_Y + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(playerInventory, column, INVENTORY_X + column * 18, HOTBAR_Y));
        }
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Rejects any other button id, unmet inputs, or an output still holding a DNA, so each
        // result must be taken out before the next run.
        if (id != 0 || !canAnalyze() || !this.output.m_8020_(0).m_41619_()) {
            return false;
        }

        // Removes exactly the amounts that canAnalyze requires: one record and four fur.
        this.inputs.m_7407_(0, 1);
        this.inputs.m_7407_(1, 4);
        this.output.m_6836_(0, new ItemStack(AnimeItems.SAIYAN_DNA.get()));
        this.m_38946_();
        return true;
    }

    /**
     * Example: records with EchoesCompleted 6 and a fur stack of 4 pass. An EchoesCompleted of 5,
     * or only 3 fur, fail, and so do items of the wrong kind in either slot.
     */
    public boolean canAnalyze() {
        ItemStack records = this.inputs.m_8020_(0);
        return records.m_150930_(AnimeItems.SAIYAN_GENETIC_RECORDS.get())
                && records.m_41784_().m_128451_("EchoesCompleted") >= 6
                && this.inputs.m_8020_(1).m_150930_(AnimeItems.GREAT_APE_FUR.get())
                && this.inputs.m_8020_(1).m_41613_() >= 4;
    }

    public ItemStack records() {
        return this.inputs.m_8020_(0);
    }

    public ItemStack fur() {
        return this.inputs.m_8020_(1);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The empty stack is returned when the slot is missing or holds nothing.
        ItemStack copied = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return copied;
        }

        ItemStack stack = slot.m_7993_();
        copied = stack.m_41777_();
        // The output at index 2 moves into player slots 3 up to 39, exclusive. Player slots move
        // only into the input that accepts their item, and anything else returns empty without
        // moving. Inputs 0 and 1 move back into player slots.
        if (index == 2) {
            if (!this.m_38903_(stack, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= 3) {
            int targetSlot = stack.m_150930_(AnimeItems.SAIYAN_GENETIC_RECORDS.get()) ? 0 : stack.m_150930_(AnimeItems.GREAT_APE_FUR.get()) ? 1 : -1;
            if (targetSlot < 0 || !this.m_38903_(stack, targetSlot, targetSlot + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 3, 39, false)) {
            return ItemStack.f_41583_;
        }

        // An emptied source slot gets an empty stack; otherwise the slot is told its contents
        // changed.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copied;
    }

    @Override
    public boolean m_6875_(Player player) {
        return player.m_150109_().m_36063_(new ItemStack(AnimeItems.BLOOD_ANALYZER.get()));
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The output is passed as well, so an untaken DNA goes through the same close handling as
        // the inputs.
        this.m_150411_(player, this.inputs);
        this.m_150411_(player, this.output);
    }
}
