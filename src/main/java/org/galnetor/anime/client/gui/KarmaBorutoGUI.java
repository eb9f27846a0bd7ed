/*
 * Draws the Karma meter in the top-right corner and runs the client half of a key-sequence
 * minigame for resisting Momoshiki possession. tick pulls karma values from the player's anime
 * capability and KarmaSealAbility each tick, and render draws only from those cached fields. While
 * the local player is possessed, tickWakeMinigame turns fresh presses of four movement keys into
 * progress through random six-key sequences over two or three rounds. After the last round it
 * sends ServerPacketResistMomoshiki once, and renderWakeMinigame draws the panel from the same
 * wake fields.
 */
package org.galnetor.anime.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tihyo.legends.utils.EntityHelper;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.KarmaVariant;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketResistMomoshiki;
import org.galnetor.anime.util.ColorUtil;
import org.joml.Matrix4f;

public class KarmaBorutoGUI implements PlayerGUI {
    /**
     * Sets both the number of keys per round and the number of key boxes drawn, because every loop
     * reads wakeSequence.length.
     */
    private static final int wakeSequenceLength = 6;
    /**
     * Ticks of frozen input after a wrong key or timeout; during this window the current box is
     * drawn red.
     */
    private static final int wakeBadInputDelayTicks = 10;
    /**
     * Used twice: as the pose scale and as the divisor for screen width, so the right-edge anchor
     * stays in scaled units.
     */
    private static final float compactHudScale = 0.9f;
    public final static ResourceLocation karmaInactiveTexture = new ResourceLocation("anime", "textures/gui/karma_inactive.png");
    public final static ResourceLocation karmaFullInactiveTexture = new ResourceLocation("anime", "textures/gui/karma_full_inactive.png");
    public final static ResourceLocation karmaBlueTexture = new ResourceLocation("anime", "textures/gui/karma_blue.png");
    public final static ResourceLocation karmaBlueEnhancedTexture = new ResourceLocation("anime", "textures/gui/karma_blue_enhanced.png");
    public final static ResourceLocation karmaBlueHornTexture = new ResourceLocation("anime", "textures/gui/karma_blue_horn.png");
    public final static ResourceLocation karmaRedTexture = new ResourceLocation("anime", "textures/gui/karma_red.png");
    public final static ResourceLocation karmaRedEnhancedTexture = new ResourceLocation("anime", "textures/gui/karma_red_enhanced.png");
    public final static ResourceLocation karmaRedHornTexture = new ResourceLocation("anime", "textures/gui/karma_red_horn.png");

    private final Minecraft minecraft;
    /**
     * -1 means the player lacks the Karma meter ability, and render draws nothing.
     */
    private int karmaPercent = -1;
    private int karmaExhaustion = 0;
    private int karmaStage = 0;
    private boolean karmaActive = false;
    private boolean karmaPossessed = false;
    private int karmaHornTicks = 0;
    private KarmaVariant karmaVariant = KarmaVariant.NONE;
    private final int[] wakeSequence = new int[wakeSequenceLength];
    /**
     * One entry per wake key index 0–3, holding last tick's state so only a press from up to down
     * counts.
     */
    private final boolean[] wakeKeyWasDown = new boolean[4];
    private boolean wakeMinigameActive;
    private boolean wakeCompletionSent;
    private int wakeProgress;
    private int wakeRound;
    private int wakeStepTicks;
    private int wakeInputDelayTicks;
    private int wakeFeedbackTicks;
    /**
     * -1 until a minigame starts; tick restarts the minigame when the live stage rises above this
     * stored one.
     */
    private int wakeDifficultyStage = -1;

    public KarmaBorutoGUI(Minecraft mc) {
        this.minecraft = mc;
    }

    @Override
    public void render(GuiGraphics guiGraphics, Matrix4f worldMatrix, Vec3 cameraPos) {
        if (this.karmaPercent <= -1) return;

        // Divides by the scale so the scaled drawing still ends at the right edge; for a width of
        // 480 this gives 533, xPos = 441, and the frame's right side lands at (441+84)*0.9 ≈ 472.
        int screenWidth = Mth.m_14143_(this.minecraft.m_91268_().m_85445_() / compactHudScale);

        // HUD texture size; drawn near the top-right corner.
        int textureWidth = 84;
        int textureHeight = 101;

        ResourceLocation texture = resolveTexture();

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, texture);

        // Draw the HUD at a compact scale.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(compactHudScale, compactHudScale, 1.0F);

        int xPos = screenWidth - textureWidth - 8;
        int yPos = 6;

        guiGraphics.m_280163_(texture, xPos, yPos, 0, 0, textureWidth, textureHeight, textureWidth, textureHeight);

        // Draw numeric percent centered inside the meter frame.
        String meterText = String.valueOf(this.karmaPercent);
        // Centers the number horizontally in the 84-pixel frame; yPosOffset 49 places it inside
        // the meter art.
        int xPosOffset = (textureWidth - getFont().m_92895_(meterText)) / 2;
        int yPosOffset = 49;
        guiGraphics.m_280056_(getFont(), meterText, xPos + xPosOffset, yPos + yPosOffset, ColorUtil.toMCColor(Color.WHITE).m_131265_(), false);

        String state = getStateLabel();
        guiGraphics.m_280056_(getFont(), state, xPos + (textureWidth - getFont().m_92895_(state)) / 2, yPos + textureHeight + 1,
                this.karmaPossessed ? 0xFFFF5555 : 0xFFE4DDFC, false);

        // Placed under the state label, which sits one pixel below the texture.
        renderExhaustionBar(guiGraphics, xPos, yPos + textureHeight + 12);

        // Reset back to normal render state.
        guiGraphics.m_280168_().m_85849_();

        // Called after the pose is restored, so the minigame panel uses the unscaled screen size
        // and is centered on the real screen.
        renderWakeMinigame(guiGraphics);
    }

    @Override
    public void tick(Player player) {
        // Clearing every field, including the -1 sentinel, hides the HUD and ends any running
        // minigame once the ability is gone.
        if (!EntityHelper.hasAbility(player, AnimeAbilities.KARMA_METER.get())) {
            this.karmaPercent = -1;
            this.karmaExhaustion = 0;
            this.karmaStage = 0;
            this.karmaActive = false;
            this.karmaPossessed = false;
            this.karmaHornTicks = 0;
            this.karmaVariant = KarmaVariant.NONE;
            resetWakeMinigame();
            return;
        }

        // If the capability is absent, these fields keep last tick's values.
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent((anime) -> {
            this.karmaPercent = anime.getKarmaPercent();
            this.karmaExhaustion = anime.getKarmaExhaustion();
            this.karmaVariant = anime.getKarmaVariant();
            this.karmaPossessed = anime.isKarmaPossessed();
            this.karmaHornTicks = anime.getKarmaHornTicks();
        });
        this.karmaActive = KarmaSealAbility.isKarmaActive(player);
        this.karmaStage = KarmaSealAbility.getKarmaStage(player);
        tickWakeMinigame(player);
    }

    private Font getFont() {
        return this.minecraft.f_91062_;
    }

    private void renderExhaustionBar(GuiGraphics guiGraphics, int x, int y) {
        if (this.karmaStage >= 3 || (!this.karmaActive && this.karmaExhaustion <= 0)) return;

        int width = 84;
        int height = 6;
        KarmaSealAbility settings = (KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get();
        float progress = Mth.m_14036_(this.karmaExhaustion / (float) Math.max(1, settings.maxExhaustion), 0f, 1f);
        int fillWidth = Mth.m_14167_((width - 2) * progress);

        guiGraphics.m_280509_(x, y, x + width, y + height, 0xAA0A0710);
        int fillColor = progress >= 0.75f ? 0xFFFF4058 : progress >= 0.5f ? 0xFFFF9B42 : 0xFFD061FF;
        guiGraphics.m_280509_(x + 1, y + 1, x + 1 + fillWidth, y + height - 1, fillColor);
        guiGraphics.m_280509_(x, y, x + width, y + 1, 0x88D7B8FF);

        int percent = Mth.m_14143_(progress * 100.0F);
        String exhaustionText = "Exhaust " + percent + "%";
        int labelWidth = getFont().m_92895_(exhaustionText);
        guiGraphics.m_280056_(getFont(), exhaustionText, x + (width - labelWidth) / 2, y + height + 2, 0xFFD9C8FF, false);
    }

    private void tickWakeMinigame(Player player) {
        // Runs only while possessed and only for the instance held in minecraft.f_91074_; on any
        // other player the minigame state is wiped.
        boolean shouldBeActive = this.karmaPossessed && player == this.minecraft.f_91074_;

        if (!shouldBeActive) {
            resetWakeMinigame();
            return;
        }

        boolean[] keyDown = getWakeKeyStates();

        // On the first active tick the current key states are copied in, so a key already held is
        // not read as a press.
        if (!this.wakeMinigameActive) {
            beginWakeMinigame(player);
            System.arraycopy(keyDown, 0, this.wakeKeyWasDown, 0, this.wakeKeyWasDown.length);
            return;
        }

        // When the difficulty stage rises, restart with more rounds and a shorter timer.
        int currentDifficulty = getWakeDifficultyStage();
        // Once completion has been sent, a rising stage no longer restarts, so the packet is not
        // followed by a fresh game.
        if (!this.wakeCompletionSent && currentDifficulty > this.wakeDifficultyStage) {
            beginWakeMinigame(player);
            System.arraycopy(keyDown, 0, this.wakeKeyWasDown, 0, this.wakeKeyWasDown.length);
            return;
        }

        // The loop finds at most one new press per tick, the lowest index. It updates
        // wakeKeyWasDown for every key before the menu and delay returns, so a key held through a
        // pause never counts when the pause ends.
        int pressedKey = -1;
        for (int i = 0; i < keyDown.length; i++) {
            if (keyDown[i] && !this.wakeKeyWasDown[i] && pressedKey < 0) {
                pressedKey = i;
            }
            this.wakeKeyWasDown[i] = keyDown[i];
        }

        // Menus freeze the minigame. Movement keys inside the GUI must not punish the player.
        if (this.minecraft.f_91080_ != null || this.wakeCompletionSent) return;

        if (this.wakeFeedbackTicks > 0) this.wakeFeedbackTicks--;
        if (this.wakeInputDelayTicks > 0) {
            this.wakeInputDelayTicks--;
            return;
        }

        // The step timer only runs after the input delay has expired, so delays pause it.
        this.wakeStepTicks--;
        if (this.wakeStepTicks <= 0) {
            failWakeInput();
            return;
        }

        if (pressedKey < 0) return;
        // A wrong key costs one step of progress and an input delay, the same as a timeout.
        if (pressedKey != this.wakeSequence[this.wakeProgress]) {
            failWakeInput();
            return;
        }

        this.wakeProgress++;
        this.wakeStepTicks = getWakeStepTimeTicks();
        this.wakeFeedbackTicks = 6;

        // Clearing all six keys ends a round. The last round sets wakeCompletionSent before
        // sending, so the packet goes out once. Later ticks then return early until possession
        // ends and resetWakeMinigame clears it.
        if (this.wakeProgress >= this.wakeSequence.length) {
            this.wakeRound++;
            if (this.wakeRound >= getWakeRoundCount()) {
                this.wakeCompletionSent = true;
                AnimeNetworking.sendToServer(new ServerPacketResistMomoshiki());
            } else {
                this.wakeProgress = 0;
                // A 12-tick pause before the new sequence gives time to read it.
                this.wakeInputDelayTicks = 12;
                generateWakeSequence(player);
            }
        }
    }

    private void beginWakeMinigame(Player player) {
        this.wakeMinigameActive = true;
        this.wakeCompletionSent = false;
        this.wakeProgress = 0;
        this.wakeRound = 0;
        // Stage is fixed here, so the round count and step time stay the same until the next
        // restart.
        this.wakeDifficultyStage = getWakeDifficultyStage();
        this.wakeStepTicks = getWakeStepTimeTicks();
        this.wakeInputDelayTicks = 8;
        this.wakeFeedbackTicks = 0;
        generateWakeSequence(player);
    }

    private void generateWakeSequence(Player player) {
        int previous = -1;
        for (int i = 0; i < this.wakeSequence.length; i++) {
            int next = player.m_217043_().m_188503_(4);
            // Shifts a repeat forward and wraps it modulo 4 so it stays a valid key index; the
            // loop guarantees no key appears twice in a row.
            while (next == previous) {
                next = (next + 1 + player.m_217043_().m_188503_(3)) % 4;
            }
            this.wakeSequence[i] = next;
            previous = next;
        }
    }

    private void failWakeInput() {
        // Steps back one key, never below zero; the round and earlier rounds are kept.
        this.wakeProgress = Math.max(0, this.wakeProgress - 1);
        this.wakeStepTicks = getWakeStepTimeTicks();
        this.wakeInputDelayTicks = wakeBadInputDelayTicks;
        this.wakeFeedbackTicks = 10;
    }

    private void resetWakeMinigame() {
        this.wakeMinigameActive = false;
        this.wakeCompletionSent = false;
        this.wakeProgress = 0;
        this.wakeRound = 0;
        this.wakeStepTicks = 0;
        this.wakeInputDelayTicks = 0;
        this.wakeFeedbackTicks = 0;
        this.wakeDifficultyStage = -1;
        for (int i = 0; i < this.wakeKeyWasDown.length; i++) {
            this.wakeKeyWasDown[i] = false;
        }
    }

    private boolean[] getWakeKeyStates() {
        return new boolean[] {
                this.minecraft.f_91066_.f_92085_.m_90857_(),
                this.minecraft.f_91066_.f_92086_.m_90857_(),
                this.minecraft.f_91066_.f_92087_.m_90857_(),
                this.minecraft.f_91066_.f_92088_.m_90857_()
        };
    }

    private String getWakeKeyLabel(int key) {
        return switch (key) {
            case 0 -> this.minecraft.f_91066_.f_92085_.m_90863_().getString();
            case 1 -> this.minecraft.f_91066_.f_92086_.m_90863_().getString();
            case 2 -> this.minecraft.f_91066_.f_92087_.m_90863_().getString();
            default -> this.minecraft.f_91066_.f_92088_.m_90863_().getString();
        };
    }

    private int getWakeDifficultyStage() {
        KarmaSealAbility settings = (KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get();
        int duration = Math.max(1, settings.hornDurationTicks);
        // Stage rises as horn ticks fall. For a duration of 600 the thresholds are 400, 200 and
        // 100, so 450 gives 0, 300 gives 1, 150 gives 2 and 50 gives 3. Math.max keeps the
        // thresholds defined when the setting is zero.
        if (this.karmaHornTicks > duration * 2 / 3) return 0;
        if (this.karmaHornTicks > duration / 3) return 1;
        if (this.karmaHornTicks > duration / 6) return 2;
        return 3;
    }

    private int getWakeRoundCount() {
        // Stages 2 and 3 need three rounds (18 keys); stages 0 and 1 need two (12 keys).
        return this.wakeDifficultyStage >= 2 ? 3 : 2;
    }

    private int getWakeStepTimeTicks() {
        return switch (this.wakeDifficultyStage) {
            case 1 -> 42;
            case 2 -> 34;
            case 3 -> 26;
            default -> 50;
        };
    }

    private String getWakeGripLabel() {
        return switch (this.wakeDifficultyStage) {
            case 1 -> "Grip: Tightening";
            case 2 -> "Grip: Severe";
            case 3 -> "Grip: Critical";
            default -> "Grip: Unstable";
        };
    }

    private void renderWakeMinigame(GuiGraphics guiGraphics) {
        if (!this.wakeMinigameActive) return;

        int screenWidth = this.minecraft.m_91268_().m_85445_();
        int screenHeight = this.minecraft.m_91268_().m_85446_();
        int panelWidth = Math.min(270, screenWidth - 20);
        int panelHeight = 76;
        int x = (screenWidth - panelWidth) / 2;
        int y = Math.max(12, screenHeight / 2 - panelHeight / 2);

        guiGraphics.m_280509_(x, y, x + panelWidth, y + panelHeight, 0xD80B0713);
        guiGraphics.m_280509_(x, y, x + panelWidth, y + 1, 0xFFFF4058);
        guiGraphics.m_280509_(x, y + panelHeight - 1, x + panelWidth, y + panelHeight, 0xFFFF4058);

        guiGraphics.m_280137_(getFont(), "RESIST MOMOSHIKI", screenWidth / 2, y + 7, 0xFFFF6677);
        String instruction = this.wakeCompletionSent
                ? "Breaking free..."
                : "Round " + (this.wakeRound + 1) + "/" + getWakeRoundCount() + " - " + getWakeGripLabel();
        guiGraphics.m_280137_(getFont(), instruction, screenWidth / 2, y + 19, 0xFFF2EAF8);

        int gap = 3;
        int availableWidth = panelWidth - 24;
        // With a 270-wide panel: 246 available, keyWidth = (246−15)/6 = 38, sequenceWidth = 243,
        // so the row starts 13 pixels in and stays centered despite the integer division.
        int keyWidth = (availableWidth - gap * (this.wakeSequence.length - 1)) / this.wakeSequence.length;
        int sequenceWidth = keyWidth * this.wakeSequence.length + gap * (this.wakeSequence.length - 1);
        int keyX = x + (panelWidth - sequenceWidth) / 2;
        int keyY = y + 32;

        for (int i = 0; i < this.wakeSequence.length; i++) {
            int color;
            if (i < this.wakeProgress) {
                color = 0xCC39C978;
            } else if (i == this.wakeProgress && !this.wakeCompletionSent) {
                // Red only while both feedback and input delay are running, which happens after a
                // failure; a correct key sets feedback without a delay, so the box stays amber.
                color = this.wakeFeedbackTicks > 0 && this.wakeInputDelayTicks > 0 ? 0xCCDD3344 : 0xCCF0B83F;
            } else {
                color = 0xAA33283E;
            }

            int boxX = keyX + i * (keyWidth + gap);
            guiGraphics.m_280509_(boxX, keyY, boxX + keyWidth, keyY + 18, color);
            String label = getWakeKeyLabel(this.wakeSequence[i]);
            guiGraphics.m_280137_(getFont(), label, boxX + keyWidth / 2, keyY + 5, 0xFFFFFFFF);
        }

        int meterX = x + 12;
        int meterY = y + 58;
        int meterWidth = panelWidth - 24;
        int totalInputs = getWakeRoundCount() * this.wakeSequence.length;
        // At completion the round equals the round count and progress is 6, so with two rounds the
        // raw value 18 is capped to 12 for a full bar.
        int completedInputs = Math.min(totalInputs, this.wakeRound * this.wakeSequence.length + this.wakeProgress);
        int progressWidth = Mth.m_14143_(meterWidth * (completedInputs / (float) totalInputs));
        guiGraphics.m_280509_(meterX, meterY, meterX + meterWidth, meterY + 7, 0xAA241B2C);
        guiGraphics.m_280509_(meterX, meterY, meterX + progressWidth, meterY + 7, 0xFF55D68A);

        if (!this.wakeCompletionSent) {
            // Shows the remaining share of the step time; it is hidden after completion, when the
            // timer no longer runs.
            int timeWidth = Mth.m_14143_(meterWidth * Mth.m_14036_(this.wakeStepTicks / (float) getWakeStepTimeTicks(), 0, 1));
            guiGraphics.m_280509_(meterX, meterY + 9, meterX + timeWidth, meterY + 11, 0xFFFFB84D);
        }
    }

    private ResourceLocation resolveTexture() {
        // Inactive meters switch art at 50 percent. Active meters choose the horn art at stage 3
        // or above, the enhanced art at stage 2, and the base art otherwise. The KAWAKI variant
        // takes the red set and every other variant the blue one.
        if (!this.karmaActive) return this.karmaPercent >= 50 ? karmaFullInactiveTexture : karmaInactiveTexture;
        boolean kawaki = this.karmaVariant == KarmaVariant.KAWAKI;
        if (this.karmaStage >= 3) return kawaki ? karmaRedHornTexture : karmaBlueHornTexture;
        if (this.karmaStage >= 2) return kawaki ? karmaRedEnhancedTexture : karmaBlueEnhancedTexture;
        return kawaki ? karmaRedTexture : karmaBlueTexture;
    }

    private String getStateLabel() {
        if (!this.karmaActive) return this.karmaPercent >= 50 ? "Ready" : "Inactive";
        if (this.karmaPossessed) return "Momoshiki";
        // A possessed state only shows "Momoshiki" while active. Stage 0 or below still reads
        // "Karma V1" because of Math.max.
        return "Karma V" + Math.max(1, this.karmaStage);
    }
}
