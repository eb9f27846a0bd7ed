/*
 * Shows the active Kurama companion message as a fading, sliding panel near the top of the screen.
 * tick forwards the player to the shared director, which owns the message, fade and slide state.
 * render only reads those values and draws when a message exists, f_92062_ is unset and alpha
 * exceeds 0.01.
 */
package org.galnetor.anime.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.companion.KuramaCompanionDirector;
import org.joml.Matrix4f;

public class KuramaCompanionGUI implements PlayerGUI {
    private final Minecraft minecraft;

    private final KuramaCompanionDirector director;

    public KuramaCompanionGUI(Minecraft mc) {
        this.minecraft = mc;
        // Uses the shared director instance, so every holder of it sees the same message state.
        this.director = KuramaCompanionDirector.getInstance();
    }

    @Override
    public void tick(Player player) {
        this.director.tick(player);
    }

    @Override
    public void render(GuiGraphics gfx, Matrix4f poseStack, Vec3 cameraPos) {
        KuramaCompanionDirector.KuramaMessage m = this.director.getActiveMessage();
        if (m == null || this.minecraft.f_91066_.f_92062_) return;

        float alpha = this.director.getAlpha();
        if (alpha <= 0.01F) return;
        Font font = this.minecraft.f_91062_;
        int screenW = this.minecraft.m_91268_().m_85445_();
        int screenH = this.minecraft.m_91268_().m_85446_();

        // Centered floating panel near the top-middle of the screen.
        int boxW = Mth.m_14045_(Math.round(screenW * 0.28f), 220, 310);
        List<FormattedCharSequence> wrapped = font.m_92923_(Component.m_237113_(m.text()), boxW - 20);
        // Text wraps to the box width less 20 px of padding, and anything past three lines is
        // dropped; height is 20 px plus 10 per shown line.
        int lines = Math.min(3, wrapped.size());
        int boxH = 20 + lines * 10;
        int boxX = (screenW - boxW) / 2;
        // The box rests at 42 px or 10.5% of screen height, whichever is lower down, and sits up
        // to 8 px higher while slide is below 1.
        int boxY = Math.max(42, Math.round(screenH * 0.105f)) - Math.round((1.0f - this.director.getSlide()) * 8.0f);

        // The fill tops out at alpha 215 even when fully shown, so the panel stays slightly
        // see-through.
        int boxFill = alpha(0xFF160503, Math.round(alpha * 215f));
        int flame = alpha(0xFFFF6B21, Math.round(alpha * 255f));
        int text = alpha(0xFFFFE7D7, Math.round(alpha * 255f));

        PoseStack pose = gfx.m_280168_();
        pose.m_85836_();

        gfx.m_280509_(boxX, boxY, boxX + boxW, boxY + boxH, boxFill);
        gfx.m_280509_(boxX, boxY, boxX + 3, boxY + boxH, flame);
        gfx.m_280656_(boxX + 3, boxX + boxW - 1, boxY, alpha(0xFFFFA04A, Math.round(alpha * 165f)));
        // The short bottom accent covers only the last 42 px of the box width.
        gfx.m_280656_(boxX + boxW - 42, boxX + boxW - 1, boxY + boxH - 1, flame);

        gfx.m_280056_(font, "KURAMA", boxX + 9, boxY + 5, flame, false);
        for (int i = 0; i < lines; i++) {
            gfx.m_280649_(font, wrapped.get(i), boxX + 9, boxY + 16 + i * 10, text, false);
        }

        pose.m_85849_();
    }

    // Replaces the colour's alpha channel with the clamped value.
    private int alpha(int color, int alpha) {
        // E.g. alpha(0xFF160503, 107) gives 0x6B160503, and an input over 255 becomes 255.
        return (Mth.m_14045_(alpha, 0, 255) << 24) | (color & 0x00FFFFFF);
    }
}
