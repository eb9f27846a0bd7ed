/*
 * Client screen for choosing an AmadoCalibration profile. It sizes a framed panel to the window,
 * lists every enum constant as a clickable row on the left, and on the right shows the hovered
 * profile, or the current one when no row is hovered, with two meters and description text. Rows
 * are drawn and hit-tested from the same geometry fields, so the two must change together. A left
 * click on a different row sends its ordinal to the server and closes the screen; while the
 * locally counted cooldown is above zero, no selection is accepted.
 */
package org.galnetor.anime.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.galnetor.anime.data.player.AmadoCalibration;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSelectAmadoCalibration;

public class AmadoCalibrationScreen extends Screen {
    private static final int FRAME_THICKNESS = 2;
    private static final int FRAME_LIGHT = 0xFF75D7E8;
    private static final int FRAME_SHADE = 0xFF3A7C8C;

    private int panelWidth;
    private int panelHeight;
    private int leftPos;
    private int topPos;
    private int listWidth;
    /**
     * m_7856_ recomputes rowHeight, so 31 only holds until that runs.
     */
    private int rowHeight = 31;
    private int rowGap = 3;
    private int rowStartY = 48;
    /**
     * Ticks left before a new selection is accepted; the constructor clamps it at zero and
     * m_86600_ lowers it by one per call.
     */
    private int remainingCooldown;
    
    private AmadoCalibration currentCalibration;
    private AmadoCalibration previewCalibration;
    
    /**
     * Both ids use the enum ordinal, the same encoding the click handler sends, so reordering the
     * AmadoCalibration constants changes what every id means.
     */
    public AmadoCalibrationScreen(int currentCalibrationId, int cooldownTicks) {
        super(Component.m_237113_("Amado's Calibration"));
        this.currentCalibration = AmadoCalibration.fromOrdinal(currentCalibrationId);
        this.previewCalibration = this.currentCalibration;
        this.remainingCooldown = Math.max(0, cooldownTicks);
    }

    @Override
    protected void m_7856_() {
        panelWidth = Math.min(440, this.f_96543_ - 20);
        panelHeight = Math.min(246, this.f_96544_ - 20);
        leftPos = (this.f_96543_ - panelWidth) / 2;
        topPos = (this.f_96544_ - panelHeight) / 2;
        listWidth = Math.min(168, Math.max(124, panelWidth * 2 / 5));
        // Five matches the constants covered by the exhaustive switch in getDetailedDescription;
        // an extra constant would need more room than this layout sets aside.
        int availableRows = 5;
        int listHeight = panelHeight - rowStartY - 22;
        // For a 480×270 window: the panel is 440×246 at (20, 12), listWidth is 168, listHeight is
        // 246 − 48 − 22 = 176, and (176 − 12) / 5 = 32 is capped to 31. A 300×200 window gives
        // listWidth 124 and (110 − 12) / 5 = 19, which is raised to the minimum of 24.
        rowHeight = Math.max(24, Math.min(31, (listHeight - rowGap * (availableRows - 1)) / availableRows));
    }
    
    @Override
    public void m_86600_() {
        super.m_86600_();
        if (remainingCooldown > 0) {
            remainingCooldown--;
        }
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        this.renderPanel(guiGraphics);

        AmadoCalibration hovered = this.getHoveredCalibration(mouseX, mouseY);
        // Reset every frame before rows and details are drawn, so the details follow the mouse and
        // fall back to the current profile when no row is under it.
        this.previewCalibration = hovered == null ? this.currentCalibration : hovered;

        this.renderCalibrationRows(guiGraphics, mouseX, mouseY);
        this.renderDetails(guiGraphics, this.previewCalibration);

        // Called last so the base class draws its widgets over the panel.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderPanel(GuiGraphics guiGraphics) {
        guiGraphics.m_280509_(leftPos + 2, topPos + 2, leftPos + panelWidth - 2, topPos + panelHeight - 2, 0xF0111A22);
        this.renderPanelBorder(guiGraphics);
        guiGraphics.m_280056_(this.f_96547_, "Amado Calibration:", leftPos + 13, topPos + 11, 0xFFE7FAFF, false);
        guiGraphics.m_280056_(this.f_96547_, "MODIFIED BODY DISTRIBUTION", leftPos + 13, topPos + 24, 0xFF7196A2, false);

        // Remaining ticks are divided by 20, so 30 ticks reach Mth.m_14167_ as 1.5.
        String status = this.remainingCooldown > 0
                ? "LINK LOCKED  " + Mth.m_14167_(this.remainingCooldown / 20.0f) + "s"
                : "LINK READY";
        int statusWidth = this.f_96547_.m_92895_(status);
        guiGraphics.m_280056_(
                this.f_96547_,
                status,
                leftPos + panelWidth - statusWidth - 13,
                topPos + 11,
                this.remainingCooldown > 0 ? 0xFFFFB45C : 0xFF6FE4B2,
                false
        );
    }

    private void renderPanelBorder(GuiGraphics guiGraphics) {
        int left = leftPos;
        int top = topPos;
        int right = leftPos + panelWidth;
        int bottom = topPos + panelHeight;

        guiGraphics.m_280509_(left, top, right, top + FRAME_THICKNESS, FRAME_LIGHT);
        guiGraphics.m_280509_(right - FRAME_THICKNESS, top + FRAME_THICKNESS, right, bottom, FRAME_LIGHT);
        guiGraphics.m_280509_(left, top + FRAME_THICKNESS, left + FRAME_THICKNESS, bottom, FRAME_SHADE);
        guiGraphics.m_280509_(left + FRAME_THICKNESS, bottom - FRAME_THICKNESS, right - FRAME_THICKNESS, bottom, FRAME_SHADE);

        // Top and right edges are light and left and bottom are shaded; this loop overdraws
        // one-pixel shaded steps at the top-left and bottom-right corners, where the two colours
        // meet.
        for (int offset = 0; offset < FRAME_THICKNESS; offset++) {
            guiGraphics.m_280509_(left + offset, top + offset, left + offset + 1, top + FRAME_THICKNESS, FRAME_SHADE);
            guiGraphics.m_280509_(
                    right - FRAME_THICKNESS + offset,
                    bottom - FRAME_THICKNESS + offset,
                    right - FRAME_THICKNESS + offset + 1,
                    bottom,
                    FRAME_SHADE
            );
        }
    }
    
    private void renderCalibrationRows(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        AmadoCalibration[] calibrations = AmadoCalibration.values();
        
        for (int i = 0; i < calibrations.length; i++) {
            AmadoCalibration calibration = calibrations[i];
            int x = leftPos + 12;
            // Each row starts rowHeight + rowGap below the previous one, so with rowHeight 31, row
            // 2 starts at topPos + 48 + 68 = topPos + 116; getHoveredCalibration repeats this
            // formula.
            int y = topPos + rowStartY + i * (rowHeight + rowGap);
            int width = listWidth - 18;
            
            boolean current = calibration == this.currentCalibration;
            boolean hovered = this.isInside(mouseX, mouseY, x, y, width, rowHeight);
            
            // Current takes precedence over hovered, so hovering the active row leaves its fill
            // unchanged.
            int background = current ? 0xD52A3B47 : hovered ? 0xD3233039 : 0xB917222A;
            guiGraphics.m_280509_(x, y, x + width, y + rowHeight, background);
            guiGraphics.m_280509_(x, y, x + 3, y + rowHeight, calibration.getColor());
            
            if (current) {
                guiGraphics.m_280509_(x + 3, y, x + width, y + 1, 0xAAFFFFFF);
                guiGraphics.m_280509_(x + 3, y + rowHeight - 1, x + width, y + rowHeight, 0x5575D7E8);
            }

            // Gives 01 to 05 for the five rows.
            String index = "0" + (i + 1);
            guiGraphics.m_280056_(this.f_96547_, index, x + 9, y + (rowHeight - 8) / 2, 0xFF66818A, false);
            guiGraphics.m_280056_(
                    this.f_96547_,
                    calibration.getDisplayName(),
                    x + 29,
                    y + (rowHeight - 8) / 2,
                    current ? 0xFFFFFFFF : hovered ? 0xFFEAF8FB : 0xFFB7C8CE,
                    false
            );

            // The ACTIVE tag is dropped when rows shrink below 28 pixels, as in the 300×200
            // example.
            if (current && rowHeight >= 28) {
                String activeLabel = "ACTIVE";
                guiGraphics.m_280056_(this.f_96547_, activeLabel, x + width - 38, y + rowHeight - 10, 0xFF73E3B2, false);
            }
        }
    }
    
    private void renderDetails(GuiGraphics guiGraphics, AmadoCalibration calibration) {
        int detailX = leftPos + listWidth;
        int detailY = topPos + rowStartY;
        // The details area begins at the list's right edge; with a panel of 440 and a list of 168
        // it is 259 wide.
        int detailWidth = panelWidth - listWidth - 13;
        int detailHeight = panelHeight - rowStartY - 13;
        
        guiGraphics.m_280509_(detailX, detailY, detailX + detailWidth, detailY + detailHeight, 0xA80B1319);
        guiGraphics.m_280509_(detailX, detailY, detailX + detailWidth, detailY + 2, calibration.getColor());
        
        guiGraphics.m_280056_(this.f_96547_, calibration.getDisplayName().toUpperCase(), detailX + 12, detailY + 12, calibration.getColor(), false);
        guiGraphics.m_280056_(this.f_96547_, "OUTPUT PROFILE", detailX + 12, detailY + 25, 0xFF647D86, false);
        
        int meterY = detailY + 43;
        renderMeter(guiGraphics, detailX + 12, meterY, detailWidth - 24, "ABILITY OUTPUT", calibration.getAbilityDamageMultiplier(), 0xFFFF7C5C);
        // Passes 2 minus the incoming multiplier, so taking less damage draws a longer bar: an
        // incoming multiplier of 0.8 gives 1.2.
        renderMeter(guiGraphics, detailX + 12, meterY + 27, detailWidth - 24, "DAMAGE CONTROL", 2.0f - calibration.getIncomingDamageMultiplier(), 0xFF69CFA6);
        int summaryY = meterY + 61;
        List<FormattedCharSequence> summaryLines = this.f_96547_.m_92923_(Component.m_237113_(calibration.getSummary()), detailWidth - 24);
        for (FormattedCharSequence line : summaryLines) {
            guiGraphics.m_280649_(this.f_96547_, line, detailX + 12, summaryY, 0xFFD4E1E5, false);
            summaryY += 10;
        }

        summaryY += 5;
        List<FormattedCharSequence> rulesText = this.f_96547_.m_92923_(Component.m_237113_(this.getDetailedDescription(calibration)), detailWidth - 24);
        for (FormattedCharSequence line : rulesText) {
            // Rules text stops once a line would start within 20 pixels of the area's bottom,
            // keeping it clear of the instruction drawn at detailHeight − 13; the summary lines
            // above are drawn without this check.
            if (summaryY > detailY + detailHeight - 20) {
                break;
            }
            guiGraphics.m_280649_(this.f_96547_, line, detailX + 12, summaryY, 0xFF839AA2, false);
            summaryY += 10;
        }

        String instruction = this.remainingCooldown > 0 ? "Remote link is recalibrating" : "Click profile to transmit";
        guiGraphics.m_280056_(
                this.f_96547_,
                instruction,
                detailX + 12,
                detailY + detailHeight - 13,
                this.remainingCooldown > 0 ? 0xFFFFB45C : 0xFF75D7E8,
                false
        );
    }
    
    private void renderMeter(GuiGraphics guiGraphics, int x, int y, int width, String label, float normalizedValue, int color) {
        guiGraphics.m_280056_(this.f_96547_, label, x, y, 0xFF78919A, false);
        int barY = y + 11;
        // The value is divided by 1.3 before Mth.m_14036_ with bounds 0 and 1, so 1.3 maps to the
        // full width; with width 200, a value of 1.0 maps to about 154 pixels, where the marker at
        // width / 1.3 sits, so the marker shows the 1.0 level.
        int fillWidth = Mth.m_14143_(width * Mth.m_14036_(normalizedValue / 1.3f, 0.0f, 1.0f));
        int neutralWidth = Mth.m_14143_(width / 1.3f);
        guiGraphics.m_280509_(x, barY, x + width, barY + 6, 0xFF1C2A31);
        guiGraphics.m_280509_(x, barY, x + fillWidth, barY + 6, color);
        // The Math.min calls keep the one-pixel marker inside the bar's right edge.
        guiGraphics.m_280509_(x + Math.min(width - 1, neutralWidth), barY - 1, x + Math.min(width, neutralWidth + 1), barY + 7, 0xCCFFFFFF);
    }
    
    /**
     * The switch has no default, so the compiler requires a case for every constant, and a new
     * AmadoCalibration constant will not compile until it has text here.
     */
    private String getDetailedDescription(AmadoCalibration calibration) {
        return switch (calibration) {
            case BALANCED -> "Amado leaves every limiter at its standard combat setting.";
            case OFFENSIVE -> "Redirects reserve output into Kawaki's techniques at the cost of defensive stability, Karma endurance, and Reverse Scale efficiency.";
            case MAXIMUM_OUTPUT -> "Removes output limiters for peak offense. Strength, speed, and flight rise while energy efficiency, Karma endurance, Reverse Scale efficiency, fortitude, and regeneration fall.";
            case DEFENSIVE -> "Reinforces the modified body's defensive response while reducing technique output, speed, and flight.";
            case MAXIMUM_GUARD -> "Prioritizes survival with increased fortitude and regeneration while setting speed and flight to 5 and restricting strength and technique output.";
        };
    }
    
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the primary button selects a row; other buttons go to the base handler.
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        
        AmadoCalibration selected = this.getHoveredCalibration(mouseX, mouseY);
        // Clicks outside every row, including the 3-pixel gaps, and clicks during cooldown return
        // false without reaching the base handler.
        if (selected == null || this.remainingCooldown > 0) {
            return false;
        }
        
        // Choosing the active profile again closes the screen without sending a packet.
        if (selected == this.currentCalibration) {
            this.m_7379_();
            return true;
        }
        
        // The ordinal is the id sent to the server, and currentCalibration is updated locally
        // right after sending, without waiting for a reply.
        AnimeNetworking.sendToServer(new ServerPacketSelectAmadoCalibration(selected.ordinal()));
        this.currentCalibration = selected;
        this.m_7379_();
        return true;
    }
    
    private AmadoCalibration getHoveredCalibration(double mouseX, double mouseY) {
        int x = leftPos + 12;
        int width = listWidth - 18;
        AmadoCalibration[] calibrations = AmadoCalibration.values();
        
        for (int i = 0; i < calibrations.length; i++) {
            int y = topPos + rowStartY + i * (rowHeight + rowGap);
            // Returns the first row whose box contains the point; isInside excludes the right and
            // bottom edges, so a point in the gap between rows matches no row.
            if (this.isInside(mouseX, mouseY, x, y, width, rowHeight)) {
                return calibrations[i];
            }
        }
        return null;
    }
    
    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
    
    @Override
    public boolean m_7043_() {
        return false;
    }
}
