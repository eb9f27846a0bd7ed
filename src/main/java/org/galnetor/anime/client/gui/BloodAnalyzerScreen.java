/*
 * Draws a container screen for BloodAnalyzerMenu entirely from filled rectangles and lines,
 * reflecting three analyzer slots: records, fur, and an output at menu index 2. The records
 * stack's EchoesCompleted count, capped at 6, and the fur stack count, capped at 4, drive the slot
 * frame colors, progress pips, counter labels and a status line chosen in a fixed priority order.
 * An analyze button is enabled only while the menu reports canAnalyze and slot 2's m_6657_ check
 * is false. Background drawing is offset by f_97735_ and f_97736_, while labels use the same
 * numbers without that offset.
 */
package org.galnetor.anime.client.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.galnetor.anime.menu.BloodAnalyzerMenu;

public class BloodAnalyzerScreen extends AbstractContainerScreen<BloodAnalyzerMenu> {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 166;

    private static final int BACKGROUND = 0xF208100D;
    private static final int PANEL = 0xFF10211B;
    private static final int PANEL_INNER = 0xFF07110D;
    private static final int SLOT_INNER = 0xFF050B08;
    private static final int FRAME = 0xFF285A49;
    private static final int GREEN = 0xFF65E6AE;
    private static final int GREEN_MUTED = 0xFF34735C;
    private static final int AMBER = 0xFFFFC45B;
    private static final int TEXT = 0xFFD6F5E4;
    private static final int TEXT_MUTED = 0xFF78998A;

    private Button analyzeButton;

    public BloodAnalyzerScreen(BloodAnalyzerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = WIDTH;
        this.f_97727_ = HEIGHT;
        this.f_97728_ = -1000;
        this.f_97730_ = -1000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The button sits at panel offset (101, 52) and is 67 by 17 pixels; pressing it sends
        // button id 0 for the menu's f_38840_, or does nothing while f_96541_ or its f_91072_ is
        // null.
        this.analyzeButton = Button.m_253074_(Component.m_237115_("gui.anime.blood_analyzer.analyze"), button -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
            }
        }).m_252987_(this.f_97735_ + 101, this.f_97736_ + 52, 67, 17).m_253136_();
        this.m_142416_(this.analyzeButton);
        // Run here and again on every m_181908_ call, so the enabled state follows slot changes;
        // the null check covers calls made before the button exists.
        this.updateButtonState();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        this.updateButtonState();
    }

    private void updateButtonState() {
        if (this.analyzeButton != null) {
            this.analyzeButton.f_93623_ = this.f_97732_.canAnalyze() && !this.f_97732_.f_38839_.get(2).m_6657_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before the base render and m_280072_ after it, so tooltips are drawn over
        // slots and items.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        graphics.m_280509_(x, y, x + WIDTH, y + HEIGHT, BACKGROUND);
        graphics.m_280509_(x + 3, y + 3, x + WIDTH - 3, y + HEIGHT - 3, PANEL);
        drawFrame(graphics, x, y, WIDTH, HEIGHT, FRAME);

        graphics.m_280509_(x + 6, y + 20, x + WIDTH - 6, y + 71, PANEL_INNER);
        drawFrame(graphics, x + 6, y + 20, WIDTH - 12, 51, GREEN_MUTED);
        graphics.m_280656_(x + 8, x + WIDTH - 9, y + 18, 0xFF1B4034);

        // Each box frame reflects its own input: records muted while m_41619_ holds, fur green at
        // 4 or more, muted when m_41619_ holds and amber in between (2 fur gives amber), output
        // green once slot 2's m_6657_ is true.
        drawAnalyzerSlot(graphics, x + 22 - 1, y + 36 - 1, this.f_97732_.records().m_41619_() ? GREEN_MUTED : GREEN);
        drawAnalyzerSlot(graphics, x + 66 - 1, y + 36 - 1, this.f_97732_.fur().m_41613_() >= 4 ? GREEN : this.f_97732_.fur().m_41619_() ? GREEN_MUTED : AMBER);
        drawAnalyzerSlot(graphics, x + 140 - 1, y + 36 - 1, this.f_97732_.f_38839_.get(2).m_6657_() ? GREEN : GREEN_MUTED);

        graphics.m_280056_(this.f_96547_, "+", x + 51, y + 40, TEXT_MUTED, false);
        int pathColor = this.f_97732_.canAnalyze() ? GREEN : GREEN_MUTED;
        // The shaft runs along y+43; the three strips after it are 7, 5 and 3 pixels tall and step
        // right to form the arrowhead, all green only while canAnalyze holds.
        graphics.m_280656_(x + 89, x + 124, y + 43, pathColor);
        graphics.m_280509_(x + 121, y + 40, x + 122, y + 47, pathColor);
        graphics.m_280509_(x + 122, y + 41, x + 123, y + 46, pathColor);
        graphics.m_280509_(x + 123, y + 42, x + 124, y + 45, pathColor);

        int echoes = getEchoes();
        // Echo pips are 4 wide on a 6-pixel pitch, so pip 5 spans x+40 to x+44; with 3 echoes,
        // pips 0 to 2 are lit.
        for (int i = 0; i < 6; i++) {
            int pipX = x + 10 + i * 6;
            graphics.m_280509_(pipX, y + 64, pipX + 4, y + 67, i < echoes ? GREEN : 0xFF18352B);
        }
        int fur = Math.min(4, this.f_97732_.fur().m_41613_());
        // Fur pips are 6 wide on an 8-pixel pitch, so the last spans x+83 to x+89; the count is
        // capped at 4 first, so larger stacks light exactly four.
        for (int i = 0; i < 4; i++) {
            int pipX = x + 59 + i * 8;
            graphics.m_280509_(pipX, y + 64, pipX + 6, y + 67, i < fur ? AMBER : 0xFF3B3020);
        }

        graphics.m_280509_(x + 6, y + 80, x + WIDTH - 6, y + HEIGHT - 6, 0xA8060F0B);
        drawFrame(graphics, x + 6, y + 80, WIDTH - 12, 80, 0xFF183D30);
        drawInventorySlots(graphics, x, y);

        graphics.m_280656_(x + 8, x + WIDTH - 9, y + 139, 0xFF183D30);
        // The mark moves one pixel every 45 ms across 160 columns and wraps every 7200 ms; at 9000
        // ms, 9000 / 45 = 200 and 200 % 160 = 40, giving x+48.
        int scannerX = x + 8 + (int) ((System.currentTimeMillis() / 45L) % 160L);
        graphics.m_280509_(scannerX, y + 20, scannerX + 1, y + 22, 0x8065E6AE);
    }

    private void drawInventorySlots(GuiGraphics graphics, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Boxes start one pixel up and left of an 18-pixel grid from (x+8, y+84); row 2,
                // column 8 lands at (x+151, y+119), and the last row at y+141 sits below the
                // separator line drawn at y+139.
                drawInventorySlot(graphics, x + 8 + column * 18 - 1, y + 84 + row * 18 - 1);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawInventorySlot(graphics, x + 8 + column * 18 - 1, y + 142 - 1);
        }
    }

    private static void drawAnalyzerSlot(GuiGraphics graphics, int x, int y, int color) {
        graphics.m_280509_(x - 1, y - 1, x + 19, y + 19, 0xFF0B1812);
        drawFrame(graphics, x - 1, y - 1, 20, 20, color);
        graphics.m_280509_(x, y, x + 18, y + 18, SLOT_INNER);
        drawFrame(graphics, x, y, 18, 18, 0xFF1D4336);
    }

    private static void drawInventorySlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + 18, y + 18, SLOT_INNER);
        drawFrame(graphics, x, y, 18, 18, 0xFF1B4033);
    }

    private static void drawFrame(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        // Edges are inclusive, hence width - 1: an 18-wide frame at x covers x through x+17. The
        // first two calls take (x1, x2, y) and the last two take (x, y1, y2).
        graphics.m_280656_(x, x + width - 1, y, color);
        graphics.m_280656_(x, x + width - 1, y + height - 1, color);
        graphics.m_280315_(x, y, y + height - 1, color);
        graphics.m_280315_(x + width - 1, y, y + height - 1, color);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        String fittedTitle = fit(this.f_96539_.getString(), 160);
        graphics.m_280056_(this.f_96547_, fittedTitle, 8, 7, TEXT, false);

        // Centers 30, 74 and 148 are each box start (21, 65, 139) plus 9, so the labels sit
        // centered over their boxes.
        drawCentered(graphics, Component.m_237115_("gui.anime.blood_analyzer.records"), 30, 24, TEXT_MUTED);
        drawCentered(graphics, Component.m_237115_("gui.anime.blood_analyzer.fur"), 74, 24, TEXT_MUTED);
        drawCentered(graphics, Component.m_237115_("gui.anime.blood_analyzer.output"), 148, 24, TEXT_MUTED);
        drawCentered(graphics, Component.m_237113_(getEchoes() + "/6"), 30, 56, this.f_97732_.records().m_41619_() ? TEXT_MUTED : GREEN);
        drawCentered(graphics, Component.m_237113_(Math.min(4, this.f_97732_.fur().m_41613_()) + "/4"), 74, 56, this.f_97732_.fur().m_41613_() >= 4 ? GREEN : AMBER);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.inventory"), 8, 73, TEXT_MUTED, false);

        Component status = getStatus();
        // Right-aligned so the text ends 8 pixels inside the 176-pixel panel; a 40-pixel status
        // starts at 128.
        graphics.m_280614_(this.f_96547_, status, WIDTH - 8 - this.f_96547_.m_92852_(status), 73, getStatusColor(), false);
    }

    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color) {
        graphics.m_280614_(this.f_96547_, text, centerX - this.f_96547_.m_92852_(text) / 2, y, color, false);
    }

    /**
     * The first unmet step wins: records with 4 echoes show the echoes message even when fur is
     * also short.
     */
    private Component getStatus() {
        if (this.f_97732_.f_38839_.get(2).m_6657_()) {
            return Component.m_237115_("gui.anime.blood_analyzer.status.complete");
        }
        if (this.f_97732_.records().m_41619_()) {
            return Component.m_237115_("gui.anime.blood_analyzer.status.waiting");
        }
        if (getEchoes() < 6) {
            return Component.m_237115_("gui.anime.blood_analyzer.status.echoes");
        }
        if (this.f_97732_.fur().m_41613_() < 4) {
            return Component.m_237115_("gui.anime.blood_analyzer.status.fur");
        }
        return Component.m_237115_("gui.anime.blood_analyzer.status.ready");
    }

    /**
     * The color follows its own rules rather than getStatus: green when slot 2's m_6657_ is true
     * or canAnalyze holds, muted only when both inputs are empty, otherwise amber.
     */
    private int getStatusColor() {
        if (this.f_97732_.f_38839_.get(2).m_6657_() || this.f_97732_.canAnalyze()) {
            return GREEN;
        }
        if (this.f_97732_.records().m_41619_() && this.f_97732_.fur().m_41619_()) {
            return TEXT_MUTED;
        }
        return AMBER;
    }

    private int getEchoes() {
        // An empty records slot gives 0 without reading its tag; counts above 6 show as 6.
        return this.f_97732_.records().m_41619_() ? 0 : Math.min(6, this.f_97732_.records().m_41784_().m_128451_("EchoesCompleted"));
    }

    private String fit(String text, int maxWidth) {
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        // The width left after the ellipsis is reserved goes to m_92834_; Math.max keeps it from
        // going negative when maxWidth is narrower than the ellipsis.
        return this.f_96547_.m_92834_(text, Math.max(0, maxWidth - this.f_96547_.m_92895_("..."))) + "...";
    }

    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.f_97734_ != null && !this.f_97734_.m_6657_()) {
            // Only menu slots 0 to 2 whose m_6657_ check is false get the two-line tooltip, an
            // aqua key.title line over a gray key line; the return skips the default tooltip,
            // which every other case falls through to.
            int index = this.f_97732_.f_38839_.indexOf(this.f_97734_);
            if (index >= 0 && index <= 2) {
                String key = index == 0
                        ? "gui.anime.blood_analyzer.tooltip.records"
                        : index == 1
                        ? "gui.anime.blood_analyzer.tooltip.fur"
                        : "gui.anime.blood_analyzer.tooltip.output";
                graphics.m_280666_(this.f_96547_, List.of(
                        Component.m_237115_(key + ".title").m_130940_(ChatFormatting.AQUA),
                        Component.m_237115_(key).m_130940_(ChatFormatting.GRAY)
                ), mouseX, mouseY);
                return;
            }
        }
        super.m_280072_(graphics, mouseX, mouseY);
    }
}
