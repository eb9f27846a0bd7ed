/*
 * Client screen for managing up to ten stored player transformations and sending transformation
 * requests to the server. Each tick, updateStatusState reads the player's AnimeCap and keeps a
 * local countdown of the active-transformation and cooldown timers, which renderCooldown turns
 * into a status line. Rendering draws the texture, the slot faces, the hand-drawn buttons, the
 * status line and then one hover tooltip. Mouse and key handlers hit-test the same layout
 * constants and send ServerPacketTransformationAction packets. The screen never changes stored
 * entries itself; it rereads them from the capability on every frame.
 */
package org.galnetor.anime.client.gui;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.StoredTransformation;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketTransformationAction;
import org.lwjgl.glfw.GLFW;

public class TransformationUtilityScreen extends Screen {
    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("anime", "textures/gui/transformation_gui.png");

    private static final int GUI_WIDTH = 205;
    private static final int GUI_HEIGHT = 94;

    private static final int SLOT_SIZE = 15;
    private static final int SLOT_SPACING = 18;
    private static final int SLOT_START_X = 13;
    private static final int SLOT_Y = 10;

    private static final int INPUT_X = 23;
    private static final int INPUT_Y = 40;
    private static final int INPUT_WIDTH = 167;
    private static final int INPUT_HEIGHT = 16;

    private static final int ADD_BUTTON_X = 48;
    private static final int ADD_BUTTON_Y = 75;
    private static final int ADD_BUTTON_WIDTH = 10;
    private static final int ADD_BUTTON_HEIGHT = 12;

    private static final int REMOVE_BUTTON_X = 62;
    private static final int REMOVE_BUTTON_Y = 75;
    private static final int REMOVE_BUTTON_WIDTH = 10;
    private static final int REMOVE_BUTTON_HEIGHT = 12;

    private static final int TRANSFORM_BUTTON_X = 84;
    private static final int TRANSFORM_BUTTON_Y = 75;
    private static final int TRANSFORM_BUTTON_WIDTH = 54;
    private static final int TRANSFORM_BUTTON_HEIGHT = 12;

    private static final int DETRANSFORM_BUTTON_X = 146;
    private static final int DETRANSFORM_BUTTON_Y = 75;
    private static final int DETRANSFORM_BUTTON_WIDTH = 50;
    private static final int DETRANSFORM_BUTTON_HEIGHT = 12;

    private static final int LOCK_BUTTON_X = 12;
    private static final int LOCK_BUTTON_Y = 72;
    private static final int LOCK_BUTTON_WIDTH = 12;
    private static final int LOCK_BUTTON_HEIGHT = 16;

    private EditBox nameBox;
    private int leftPos;
    private int topPos;
    /**
     * Index of the clicked slot, or -1 when none has been clicked; it can point at an empty slot,
     * which getSelectedEntry then reports as null.
     */
    private int selectedSlot = -1;
    /**
     * False until updateStatusState has copied values from a capability, and reset to false
     * whenever no AnimeCap is available, which hides the status line.
     */
    private boolean initializedStatus;
    /**
     * The local* fields are the values shown on screen; between capability changes they are
     * counted down by one per tick in updateStatusState.
     */
    private boolean localHasActiveTransformation;
    @Nullable
    private String localActiveTransformationName;
    private int localTransformationTicksRemaining;
    private int localCooldownTicks;
    /**
     * The observed* fields hold the capability values last read, so that a change can be told
     * apart from the local countdown.
     */
    private boolean observedHasActiveTransformation;
    @Nullable
    private String observedActiveTransformationName;
    private int observedTransformationTicksRemaining;
    private int observedCooldownTicks;

    public TransformationUtilityScreen() {
        super(Component.m_237113_("Transformation Utility"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The panel offset is half the room left after subtracting the panel size; for example,
        // 427 and 240 give (427-205)/2 = 111 and (240-94)/2 = 73.
        this.leftPos = (this.f_96543_ - GUI_WIDTH) / 2;
        this.topPos = (this.f_96544_ - GUI_HEIGHT) / 2;

        // The edit box sits 2 px in from the input frame horizontally and 4 px down, and is 4 px
        // narrower and 8 px shorter than the frame.
        this.nameBox = new EditBox(this.f_96547_, this.leftPos + INPUT_X + 2, this.topPos + INPUT_Y + 4, INPUT_WIDTH - 4, INPUT_HEIGHT - 8, Component.m_237113_("Minecraft Username"));
        this.nameBox.m_94199_(16);
        this.nameBox.m_94182_(false);
        this.nameBox.m_94190_(true);
        this.nameBox.m_94202_(0xFFFFFF);
        this.m_142416_(this.nameBox);
        this.m_264313_(this.nameBox);
        // Status is read once here so the first frame after setup already has values, without
        // waiting for the next m_86600_ call.
        this.updateStatusState();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        this.nameBox.m_94120_();
        this.updateStatusState();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // The panel background is a GUI_WIDTH by GUI_HEIGHT region taken from u=0, v=2 of the 256
        // by 203 texture sheet.
        guiGraphics.m_280163_(GUI_TEXTURE, this.leftPos, this.topPos, 0.0F, 2.0F, GUI_WIDTH, GUI_HEIGHT, 256, 203);

        this.renderSlots(guiGraphics, mouseX, mouseY);
        this.renderButtons(guiGraphics, mouseX, mouseY);
        // The superclass call comes after the slots and buttons, so the edit box added in m_7856_
        // is drawn on top of the background.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Placeholder text is shown only while the box holds blank text, and it is drawn after the
        // box so it stays visible.
        if (this.nameBox.m_94155_().isBlank()) {
            guiGraphics.m_280056_(this.f_96547_, "Minecraft Username", this.leftPos + INPUT_X + 4, this.topPos + INPUT_Y + 4, 0x7F7F7F, false);
        }

        this.renderCooldown(guiGraphics);
        // Tooltips go last, so they are painted after every other element.
        this.renderHoveredTooltips(guiGraphics, mouseX, mouseY);
    }

    /**
     * Slot i has its left edge at leftPos + 13 + 18*i; slot 9 therefore spans 175 to 190, inside
     * the 205-wide panel. Each slot is 15 px wide with a 1 px border, so neighbouring borders
     * leave a 1 px gap.
     */
    private void renderSlots(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        AnimeCap cap = this.getCap();
        if (cap == null) {
            return;
        }

        for (int i = 0; i < 10; i++) {
            int slotX = this.leftPos + SLOT_START_X + (i * SLOT_SPACING);
            int slotY = this.topPos + SLOT_Y;
            StoredTransformation entry = cap.getStoredTransformation(i);

            // The selection highlight only changes the border colour. An empty selected slot is
            // still outlined.
            if (this.selectedSlot == i) {
                guiGraphics.m_280509_(slotX - 1, slotY - 1, slotX + SLOT_SIZE + 1, slotY + SLOT_SIZE + 1, 0xFFFFD37A);
            } else {
                guiGraphics.m_280509_(slotX - 1, slotY - 1, slotX + SLOT_SIZE + 1, slotY + SLOT_SIZE + 1, 0xAA2C2C2C);
            }

            guiGraphics.m_280509_(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0xFF111111);

            // Empty slots keep only the dark fill. Filled slots show the stored profile's face,
            // plus a small lock overlay when the entry is locked.
            if (entry != null) {
                GameProfile profile = entry.getProfile();
                ResourceLocation skinLocation = Minecraft.m_91087_().m_91109_().m_240306_(profile);
                PlayerFaceRenderer.m_280354_(guiGraphics, skinLocation, slotX, slotY, SLOT_SIZE);

                if (entry.isLocked()) {
                    RenderSystem.enableBlend();
                    guiGraphics.m_280163_(GUI_TEXTURE, slotX + 1, slotY + 3, 10.0F, 135.0F, 5, 10, 256, 203);
                    RenderSystem.disableBlend();
                }
            }
        }
    }
    private void renderButtons(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        this.renderTextButton(guiGraphics, mouseX, mouseY, this.leftPos + ADD_BUTTON_X, this.topPos + ADD_BUTTON_Y, ADD_BUTTON_WIDTH, ADD_BUTTON_HEIGHT, "+");
        this.renderTextButton(guiGraphics, mouseX, mouseY, this.leftPos + REMOVE_BUTTON_X, this.topPos + REMOVE_BUTTON_Y, REMOVE_BUTTON_WIDTH, REMOVE_BUTTON_HEIGHT, "-");
        this.renderTextButton(guiGraphics, mouseX, mouseY, this.leftPos + TRANSFORM_BUTTON_X, this.topPos + TRANSFORM_BUTTON_Y, TRANSFORM_BUTTON_WIDTH, TRANSFORM_BUTTON_HEIGHT, "Transform");
        this.renderTextButton(guiGraphics, mouseX, mouseY, this.leftPos + DETRANSFORM_BUTTON_X, this.topPos + DETRANSFORM_BUTTON_Y, DETRANSFORM_BUTTON_WIDTH, DETRANSFORM_BUTTON_HEIGHT, "Revert");

        // The lock toggle uses a dimmer background unless the selected slot holds an entry, which
        // matches the condition mouseClicked checks before sending TOGGLE_LOCK.
        boolean canToggleLock = this.hasSelectedStoredSlot();
        int buttonX = this.leftPos + LOCK_BUTTON_X;
        int buttonY = this.topPos + LOCK_BUTTON_Y;
        guiGraphics.m_280509_(buttonX, buttonY, buttonX + LOCK_BUTTON_WIDTH, buttonY + LOCK_BUTTON_HEIGHT, canToggleLock ? 0xAA202020 : 0x66303030);

        StoredTransformation selectedEntry = this.getSelectedEntry();
        boolean locked = selectedEntry != null && selectedEntry.isLocked();
        // The icon is picked by texture row only: v=135 for a locked entry (the same row as the
        // slot lock overlay), and v=164 otherwise, including when nothing is selected.
        int iconV = locked ? 135 : 164;
        guiGraphics.m_280163_(GUI_TEXTURE, buttonX + 2, buttonY - 1, 10.0F, iconV, 7, 19, 256, 203);
    }

    private void renderTextButton(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, int width, int height, String text) {
        boolean hovered = this.isInside(mouseX, mouseY, x, y, width, height);
        int color = hovered ? 0xCC3A3A3A : 0xAA222222;
        guiGraphics.m_280509_(x, y, x + width, y + height, color);
        int textColor = 0xFFFFFF;
        // Text is anchored at the horizontal midpoint and moved down by (height - 8) / 2; for the
        // 12 px buttons that is 2 px.
        guiGraphics.m_280137_(this.f_96547_, text, x + width / 2, y + (height - 8) / 2, textColor);
    }

    /**
     * Priority: an active transformation with a known name, then a running cooldown, then Ready.
     * If a transformation is active but its name is null, the cooldown or Ready text is shown
     * instead.
     */
    private void renderCooldown(GuiGraphics guiGraphics) {
        if (!this.initializedStatus) {
            return;
        }

        String status;
        if (this.localHasActiveTransformation && this.localActiveTransformationName != null) {
            // Ticks are turned into whole seconds by rounding up, so 41 ticks become ceil(2.05) =
            // 3s and 1 tick shows 1s. The max with 0 keeps negative counts from showing.
            status = "Active: " + this.localActiveTransformationName + " (" + Math.max(0, (int) Math.ceil(this.localTransformationTicksRemaining / 20.0)) + "s)";
        } else if (this.localCooldownTicks > 0) {
            status = "Cooldown: " + Math.max(0, (int) Math.ceil(this.localCooldownTicks / 20.0)) + "s";
        } else {
            status = "Ready";
        }
        guiGraphics.m_280056_(this.f_96547_, status, this.leftPos + 48, this.topPos + 60, 0xFFFFFF, false);
    }

    /**
     * Only one tooltip is drawn per frame. Slots are checked first, then the lock button, then add
     * and remove. Transform and Revert have no tooltip.
     */
    private void renderHoveredTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        AnimeCap cap = this.getCap();
        if (cap == null) {
            return;
        }

        for (int i = 0; i < 10; i++) {
            int slotX = this.leftPos + SLOT_START_X + (i * SLOT_SPACING);
            int slotY = this.topPos + SLOT_Y;
            if (!this.isInside(mouseX, mouseY, slotX, slotY, SLOT_SIZE, SLOT_SIZE)) {
                continue;
            }

            StoredTransformation entry = cap.getStoredTransformation(i);
            if (entry != null) {
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(entry.getName()), mouseX, mouseY);
            }
            // Hovering an empty slot still returns here, so none of the button tooltips can show
            // while the pointer is over a slot.
            return;
        }

        if (this.isInside(mouseX, mouseY, this.leftPos + LOCK_BUTTON_X, this.topPos + LOCK_BUTTON_Y, LOCK_BUTTON_WIDTH, LOCK_BUTTON_HEIGHT)) {
            if (this.hasSelectedStoredSlot()) {
                // getSelectedEntry is non-null here because hasSelectedStoredSlot has just checked
                // it.
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(this.getSelectedEntry().isLocked() ? "Unlock stored transformation" : "Lock stored transformation"), mouseX, mouseY);
            } else {
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Select a stored transformation first"), mouseX, mouseY);
            }
            return;
        }

        if (this.isInside(mouseX, mouseY, this.leftPos + ADD_BUTTON_X, this.topPos + ADD_BUTTON_Y, ADD_BUTTON_WIDTH, ADD_BUTTON_HEIGHT)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Add typed username"), mouseX, mouseY);
        } else if (this.isInside(mouseX, mouseY, this.leftPos + REMOVE_BUTTON_X, this.topPos + REMOVE_BUTTON_Y, REMOVE_BUTTON_WIDTH, REMOVE_BUTTON_HEIGHT)) {
            if (this.hasSelectedStoredSlot()) {
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Remove selected stored transformation"), mouseX, mouseY);
            } else {
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Select a stored transformation first"), mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The superclass gets the click first, so a click it consumes, for example on the edit
        // box, never reaches the hit tests below.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }

        for (int i = 0; i < 10; i++) {
            int slotX = this.leftPos + SLOT_START_X + (i * SLOT_SPACING);
            int slotY = this.topPos + SLOT_Y;
            if (this.isInside(mouseX, mouseY, slotX, slotY, SLOT_SIZE, SLOT_SIZE)) {
                // A slot click always changes the selection, even for an empty slot. A
                // TRANSFORM_SLOT packet is also sent straight away, but only when the slot holds
                // an entry and the player already has an active transformation.
                this.selectedSlot = i;
                StoredTransformation entry = this.getSelectedEntry();
                if (entry != null && this.getCap() != null && this.getCap().hasActiveTransformation()) {
                    AnimeNetworking.sendToServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.TRANSFORM_SLOT, i, ""));
                }
                return true;
            }
        }

        if (this.isInside(mouseX, mouseY, this.leftPos + ADD_BUTTON_X, this.topPos + ADD_BUTTON_Y, ADD_BUTTON_WIDTH, ADD_BUTTON_HEIGHT)) {
            this.sendTypedAction(ServerPacketTransformationAction.Action.ADD_NAME);
            return true;
        }

        // Remove and lock clicks with no stored entry selected are not consumed. They fall through
        // and the method ends up returning false.
        if (this.isInside(mouseX, mouseY, this.leftPos + REMOVE_BUTTON_X, this.topPos + REMOVE_BUTTON_Y, REMOVE_BUTTON_WIDTH, REMOVE_BUTTON_HEIGHT) && this.hasSelectedStoredSlot()) {
            AnimeNetworking.sendToServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.REMOVE_SLOT, this.selectedSlot, ""));
            return true;
        }

        if (this.isInside(mouseX, mouseY, this.leftPos + TRANSFORM_BUTTON_X, this.topPos + TRANSFORM_BUTTON_Y, TRANSFORM_BUTTON_WIDTH, TRANSFORM_BUTTON_HEIGHT)) {
            // Typed text takes precedence over the selected slot. The click is consumed even when
            // neither branch sends anything.
            if (!this.nameBox.m_94155_().isBlank()) {
                this.sendTypedAction(ServerPacketTransformationAction.Action.TRANSFORM_NAME);
            } else if (this.hasSelectedStoredSlot()) {
                AnimeNetworking.sendToServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.TRANSFORM_SLOT, this.selectedSlot, ""));
            }
            return true;
        }

        if (this.isInside(mouseX, mouseY, this.leftPos + DETRANSFORM_BUTTON_X, this.topPos + DETRANSFORM_BUTTON_Y, DETRANSFORM_BUTTON_WIDTH, DETRANSFORM_BUTTON_HEIGHT)) {
            // Revert needs no slot or name, so it sends -1 and an empty string.
            AnimeNetworking.sendToServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.DETRANSFORM, -1, ""));
            return true;
        }

        if (this.isInside(mouseX, mouseY, this.leftPos + LOCK_BUTTON_X, this.topPos + LOCK_BUTTON_Y, LOCK_BUTTON_WIDTH, LOCK_BUTTON_HEIGHT) && this.hasSelectedStoredSlot()) {
            AnimeNetworking.sendToServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.TOGGLE_LOCK, this.selectedSlot, ""));
            return true;
        }

        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter is handled only while the name box reports m_93696_; any other key, or Enter
        // otherwise, goes to the superclass.
        if (this.nameBox.m_93696_() && keyCode == GLFW.GLFW_KEY_ENTER) {
            this.sendTypedAction(ServerPacketTransformationAction.Action.TRANSFORM_NAME);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * The name is trimmed before sending, so "  Steve " goes out as "Steve". Blank input sends
     * nothing and leaves the box unchanged. The box is given an empty string only after a packet
     * has been sent.
     */
    private void sendTypedAction(ServerPacketTransformationAction.Action action) {
        String typedName = this.nameBox.m_94155_().trim();
        if (typedName.isBlank()) {
            return;
        }

        AnimeNetworking.sendToServer(new ServerPacketTransformationAction(action, -1, typedName));
        this.nameBox.m_94144_("");
    }

    @Nullable
    private AnimeCap getCap() {
        if (Minecraft.m_91087_().f_91074_ == null) {
            return null;
        }

        IAnime cap = AnimeCap.getCap(Minecraft.m_91087_().f_91074_);
        return cap instanceof AnimeCap animeCap ? animeCap : null;
    }

    private boolean hasSelectedStoredSlot() {
        return this.getSelectedEntry() != null;
    }

    @Nullable
    private StoredTransformation getSelectedEntry() {
        AnimeCap cap = this.getCap();
        if (cap == null || this.selectedSlot < 0 || this.selectedSlot >= 10) {
            return null;
        }

        return cap.getStoredTransformation(this.selectedSlot);
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Ranges are half-open: a box at x=48 with width 10 accepts mouse x from 48 up to, but not
        // including, 58. This way, adjacent boxes never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    // Resyncs from the capability whenever its values change; otherwise counts the local copy down each tick.
    private void updateStatusState() {
        AnimeCap cap = this.getCap();
        if (cap == null) {
            this.initializedStatus = false;
            return;
        }

        boolean capHasActiveTransformation = cap.hasActiveTransformation();
        // The name is read only while a transformation is active, and only if the profile and its
        // name are both non-null. Otherwise it stays null, which renderCooldown treats as no
        // active display.
        String capActiveTransformationName = capHasActiveTransformation
            && cap.getActiveTransformationProfile() != null
            && cap.getActiveTransformationProfile().getName() != null
            ? cap.getActiveTransformationProfile().getName()
            : null;
        int capTransformationTicksRemaining = cap.getTransformationTicksRemaining();
        int capCooldownTicks = cap.getTransformationCooldownTicks();

        // Any difference from the last reading, or the first reading, copies the capability values
        // into both the displayed and observed sets. That tick then does no countdown.
        if (!this.initializedStatus
            || this.observedHasActiveTransformation != capHasActiveTransformation
            || !Objects.equals(this.observedActiveTransformationName, capActiveTransformationName)
            || this.observedTransformationTicksRemaining != capTransformationTicksRemaining
            || this.observedCooldownTicks != capCooldownTicks) {
            this.initializedStatus = true;
            this.localHasActiveTransformation = capHasActiveTransformation;
            this.localActiveTransformationName = capActiveTransformationName;
            this.localTransformationTicksRemaining = capTransformationTicksRemaining;
            this.localCooldownTicks = capCooldownTicks;

            this.observedHasActiveTransformation = capHasActiveTransformation;
            this.observedActiveTransformationName = capActiveTransformationName;
            this.observedTransformationTicksRemaining = capTransformationTicksRemaining;
            this.observedCooldownTicks = capCooldownTicks;
            return;
        }

        // With unchanged capability values, only one timer counts down: the transformation time
        // while active, otherwise the cooldown. For example, an unchanged cooldown of 100 ticks
        // reads 97 after three ticks and shows ceil(97/20) = 5s.
        if (this.localHasActiveTransformation) {
            if (this.localTransformationTicksRemaining > 0) {
                this.localTransformationTicksRemaining--;
            }
        } else if (this.localCooldownTicks > 0) {
            this.localCooldownTicks--;
        }
    }
}
