/*
 * Draws an on-screen tug-of-war panel for a Kamehameha clash from state that other code pushes in
 * through update. All state lives in static fields shared by the overlay lambda, update, clear and
 * the getters. update stores clamped values, plays a sound when perfect or missed first turns on,
 * and calls clear when the clash ends. The overlay reads those fields every frame and draws
 * nothing unless active is set and a local player exists.
 */
package org.galnetor.anime.client.gui;

import com.tihyo.legends.client.animation.AnimationHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class KamehamehaClashHud {
    /**
     * Gates both drawing and the getters; only update sets it and only clear unsets it.
     */
    private static boolean active;
    private static int opponentId = -1;
    private static String opponentName = "";
    private static float targetBalance;
    /**
     * The value the bar actually draws. Each frame it is recomputed from itself and targetBalance
     * with factor 0.22, while targetBalance holds the last value from update.
     */
    private static float displayedBalance;
    private static int ticksRemaining;
    private static float localControl;
    private static float opponentControl;
    private static boolean perfect;
    private static boolean missed;
    private static int localPower;
    private static int opponentPower;

    public static IGuiOverlay hud = (gui, guiGraphics, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (!active || mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }
        displayedBalance = Mth.m_14179_(0.22F, displayedBalance, targetBalance);

        // The layout scales with the screen. For a width of 400, panelWidth is 380, panelLeft is
        // 10 and centerX is 200. On narrow screens, width - 20 keeps a 10 pixel margin on each
        // side.
        int panelWidth = Math.min(380, width - 20);
        int panelHeight = 76;
        int panelLeft = (width - panelWidth) / 2;
        int panelTop = Math.max(10, height / 8);
        int centerX = panelLeft + panelWidth / 2;

        guiGraphics.m_280509_(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight,
                missed ? 0xE0521017 : perfect ? 0xDC0C3525 : 0xD20A101B);

        guiGraphics.m_280509_(panelLeft, panelTop, panelLeft + panelWidth / 2, panelTop + 2, 0xFF56D7FF);
        guiGraphics.m_280509_(panelLeft + panelWidth / 2, panelTop, panelLeft + panelWidth, panelTop + 2, 0xFFFF704D);

        guiGraphics.m_280137_(mc.f_91062_, "KAMEHAMEHA CLASH", centerX, panelTop + 5, 0xFFFFFFFF);

        String localText = mc.f_91074_.m_6302_() + "  " + localPower + "%";
        String opponentText = opponentName + "  " + opponentPower + "%";
        guiGraphics.m_280056_(mc.f_91062_, localText, panelLeft + 8, panelTop + 16, 0xFF8BE8FF, false);
        guiGraphics.m_280056_(mc.f_91062_, opponentText,
                panelLeft + panelWidth - 8 - mc.f_91062_.m_92895_(opponentText), panelTop + 16, 0xFFFF967D, false);

        int barLeft = panelLeft + 8;
        int barRight = panelLeft + panelWidth - 8;
        int barTop = panelTop + 28;
        int barWidth = barRight - barLeft;
        // Map the balance from [-1, 1] onto the bar's width
        int splitX = barLeft + Mth.m_14143_(((Mth.m_14036_(displayedBalance, -1.0F, 1.0F) + 1.0F) * 0.5F) * barWidth);
        // Later fills paint over earlier ones: first the dark frame, then blue left of splitX and
        // red right of it, then the white split marker and the faint center tick. A balance of 0
        // puts splitX at the bar's midpoint, and 1 puts it at barRight.
        guiGraphics.m_280509_(barLeft, barTop, barRight, barTop + 9, 0xFF291C22);
        guiGraphics.m_280509_(barLeft + 1, barTop + 1, splitX, barTop + 8, 0xFF36BDEB);
        guiGraphics.m_280509_(splitX, barTop + 1, barRight - 1, barTop + 8, 0xFFEA5D43);
        guiGraphics.m_280509_(splitX - 1, barTop - 1, splitX + 1, barTop + 10, 0xFFFFFFFF);
        guiGraphics.m_280509_(centerX, barTop - 1, centerX + 1, barTop + 10, 0x88FFFFFF);

        String advantage = getAdvantageLabel();
        // The color threshold of 0.08 is narrower than the label's 0.16. A balance of 0.1 is
        // therefore drawn blue but still labelled EVEN.
        int advantageColor = targetBalance > 0.08F ? 0xFF8BE8FF
                : targetBalance < -0.08F ? 0xFFFF967D : 0xFFFFFFFF;
        guiGraphics.m_280137_(mc.f_91062_, advantage, centerX, panelTop + 39, advantageColor);

        int timingLeft = panelLeft + 8;
        int timingY = panelTop + 60;
        int timingWidth = panelWidth - 16;
        // The green zone reaches targetWidth pixels on each side of center, about a fifth of the
        // track in all. It is never less than 12 pixels per side.
        int targetWidth = Math.max(12, Mth.m_14143_(timingWidth * 0.10F));
        int targetLeft = timingLeft + timingWidth / 2;
        // A control value of -1 maps to the left end of the track, 0 to the center and 1 to the
        // right end.
        int localX = timingLeft + timingWidth / 2
                + Mth.m_14143_(Mth.m_14036_(localControl, -1.0F, 1.0F) * timingWidth * 0.5F);
        int opponentX = timingLeft + timingWidth / 2
                + Mth.m_14143_(Mth.m_14036_(opponentControl, -1.0F, 1.0F) * timingWidth * 0.5F);

        guiGraphics.m_280509_(timingLeft, timingY, timingLeft + timingWidth, timingY + 9,
                missed ? 0xFF7A2025 : 0xFF25303B);
        guiGraphics.m_280509_(targetLeft - targetWidth, timingY, targetLeft + targetWidth, timingY + 9, 0xFF2C9E58);
        guiGraphics.m_280509_(targetLeft - 1, timingY - 2, targetLeft + 2, timingY + 11, 0xFFB9FFD0);
        guiGraphics.m_280509_(opponentX - 2, timingY - 1, opponentX + 2, timingY + 10, 0xFFFF704D);
        guiGraphics.m_280509_(localX - 2, timingY - 2, localX + 2, timingY + 11,
                perfect ? 0xFFFFFFFF : 0xFF56D7FF);

        // The prompt checks perfect before missed, while the panel background checks missed first.
        String prompt = perfect ? "CENTERED!" : missed ? "TOO FAR - CORRECT IT!"
                : "TAP SPACE - HOLD CENTER";
        int promptColor = perfect ? 0xFF62E690 : missed ? 0xFFFF625C : 0xFFE7EDF4;
        guiGraphics.m_280137_(mc.f_91062_, prompt, centerX, panelTop + 47, promptColor);

        // Ticks are counted at 20 per second, so 50 ticks shows as "2.5s".
        String timeText = String.format("%.1fs", ticksRemaining / 20.0F);
        guiGraphics.m_280056_(mc.f_91062_, timeText, panelLeft + panelWidth - 8 - mc.f_91062_.m_92895_(timeText),
                panelTop + 47, 0xFFBBC6D1, false);
    };

    public static void update(boolean isActive, int nearOpponentId, String opponentNameText, float balance,
            int ticks, float playerControl, float teammateControl, boolean isPerfect,
            boolean isMissed, int playerPower, int teammatePower) {
        // wasActive is read before clear wipes it, so the player's animation is reset only on the
        // transition out of a clash, not on every inactive update.
        if (!isActive) {
            boolean wasActive = active;
            clear();
            Minecraft mc = Minecraft.m_91087_();
            if (wasActive && mc.f_91074_ != null) {
                AnimationHelper.resetAnimation(mc.f_91074_);
            }
            return;
        }
        // On first activation the drawn balance jumps straight to the incoming value instead of
        // moving from a stale one.
        if (!active) {
            displayedBalance = balance;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // Sounds play only when a flag turns on. If both flags turn on in the same update,
            // only the perfect sound plays.
            if (isPerfect && !perfect) {
                mc.f_91074_.m_5496_(SoundEvents.f_12210_.m_203334_(), 0.9F, 1.65F);
            } else if (isMissed && !missed) {
                mc.f_91074_.m_5496_(SoundEvents.f_12209_.m_203334_(), 0.8F, 0.65F);
            }
        }
        active = true;
        opponentId = nearOpponentId;
        opponentName = opponentNameText;
        // Balance and controls are stored in the range -1 to 1. Ticks and powers are floored at
        // zero.
        targetBalance = Mth.m_14036_(balance, -1.0F, 1.0F);
        ticksRemaining = Math.max(0, ticks);
        localControl = Mth.m_14036_(playerControl, -1.0F, 1.0F);
        opponentControl = Mth.m_14036_(teammateControl, -1.0F, 1.0F);
        perfect = isPerfect;
        missed = isMissed;
        localPower = Math.max(0, playerPower);
        opponentPower = Math.max(0, teammatePower);
    }

    public static boolean isActive() {
        return active;
    }

    public static int getOpponentId() {
        // Returns -1 outside a clash, the same value clear leaves behind.
        return active ? opponentId : -1;
    }

    public static float getLocalBalance() {
        return active ? targetBalance : 0.0F;
    }

    /**
     * Resets to the inactive defaults. The power fields are not touched here.
     */
    public static void clear() {
        active = false;
        opponentId = -1;
        opponentName = "";
        targetBalance = 0.0F;
        displayedBalance = 0.0F;
        ticksRemaining = 0;
        localControl = 0.0F;
        opponentControl = 0.0F;
        perfect = false;
        missed = false;
    }

    private static String getAdvantageLabel() {
        // Positive thresholds are tested first. At 0.72 and above the label is DOMINATING, from
        // 0.16 up to 0.72 it is YOU'RE PUSHING, and the mirrored ranges apply below zero. Anything
        // strictly between -0.16 and 0.16 is EVEN.
        if (targetBalance >= 0.72F) {
            return "DOMINATING";
        }
        if (targetBalance >= 0.16F) {
            return "YOU'RE PUSHING";
        }
        if (targetBalance <= -0.72F) {
            return "DANGER";
        }
        if (targetBalance <= -0.16F) {
            return "THEY'RE PUSHING";
        }
        return "EVEN";
    }
}
