/*
 * Draws a lock-on HUD overlay for the target returned by GokuLockOnHelper, at the centre of the
 * screen. The overlay draws four bracket corners whose size pulses, a label with the target's name
 * and distance, and a health bar. It draws nothing when there is no local player, the GUI is
 * hidden, or there is no target.
 */
package org.galnetor.anime.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.galnetor.anime.util.GokuLockOnHelper;

public class GokuLockOnHud {

    public static IGuiOverlay hud = (gui, guiGraphics, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        LivingEntity target = GokuLockOnHelper.getTarget(mc.f_91074_);
        if (target == null) return;

        int cx = width / 2;
        int cy = height / 2;
        // The pulse comes from sin of (player tick count + partialTick) * 0.18, shifted to 0..2,
        // times 1.5 and floored to 0..3, so radius runs from 10 to 13 pixels.
        int radius = 10 + Mth.m_14143_((Mth.m_14031_((mc.f_91074_.f_19797_ + partialTick) * 0.18F) + 1.0F) * 1.5F);
        int gold = 0xFFFFC84A;
        int shadow = 0xAA170F04;

        // Eight shadow rectangles, each one pixel larger on every side than its gold twin below,
        // make L-shaped corners; they are drawn first so that the gold sits on top.
        guiGraphics.m_280509_(cx - radius - 1, cy - radius - 1, cx - radius + 5, cy - radius + 1, shadow);
        guiGraphics.m_280509_(cx - radius - 1, cy - radius - 1, cx - radius + 1, cy - radius + 5, shadow);
        guiGraphics.m_280509_(cx + radius - 5, cy - radius - 1, cx + radius + 1, cy - radius + 1, shadow);
        guiGraphics.m_280509_(cx + radius - 1, cy - radius - 1, cx + radius + 1, cy - radius + 5, shadow);
        guiGraphics.m_280509_(cx - radius - 1, cy + radius - 1, cx - radius + 5, cy + radius + 1, shadow);
        guiGraphics.m_280509_(cx - radius - 1, cy + radius - 5, cx - radius + 1, cy + radius + 1, shadow);
        guiGraphics.m_280509_(cx + radius - 5, cy + radius - 1, cx + radius + 1, cy + radius + 1, shadow);
        guiGraphics.m_280509_(cx + radius - 1, cy + radius - 5, cx + radius + 1, cy + radius + 1, shadow);

        // Gold corner arms, 5 pixels long and 1 thick, along the edges of the square from
        // cx-radius to cx+radius.
        guiGraphics.m_280509_(cx - radius, cy - radius, cx - radius + 5, cy - radius + 1, gold);
        guiGraphics.m_280509_(cx - radius, cy - radius, cx - radius + 1, cy - radius + 5, gold);
        guiGraphics.m_280509_(cx + radius - 5, cy - radius, cx + radius, cy - radius + 1, gold);
        guiGraphics.m_280509_(cx + radius - 1, cy - radius, cx + radius, cy - radius + 5, gold);
        guiGraphics.m_280509_(cx - radius, cy + radius - 1, cx - radius + 5, cy + radius, gold);
        guiGraphics.m_280509_(cx - radius, cy + radius - 5, cx - radius + 1, cy + radius, gold);
        guiGraphics.m_280509_(cx + radius - 5, cy + radius - 1, cx + radius, cy + radius, gold);
        guiGraphics.m_280509_(cx + radius - 1, cy + radius - 5, cx + radius, cy + radius, gold);

        // The label is the target's display name, two spaces, then the distance to the player with
        // one decimal, e.g. "Zombie  4.2m", centred 7 pixels below the brackets.
        String label = target.m_5446_().getString() + "  " + String.format("%.1fm", mc.f_91074_.m_20270_(target));
        guiGraphics.m_280137_(mc.f_91062_, label, cx, cy + radius + 7, 0xFFFFE7A3);

        int barWidth = 72;
        int barX = cx - barWidth / 2;
        int barY = cy + radius + 18;
        // Health fraction clamped to 0..1; max health is taken as at least 1 so that the division
        // never divides by zero.
        float healthPct = Mth.m_14036_(target.m_21223_() / Math.max(1.0F, target.m_21233_()), 0.0F, 1.0F);
        guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + 4, 0xCC180F09);
        // The fill sits inside a one-pixel border, so its width is floor(70 * fraction); e.g. 10
        // of 20 health gives 35 pixels.
        guiGraphics.m_280509_(barX + 1, barY + 1, barX + 1 + Mth.m_14143_((barWidth - 2) * healthPct), barY + 3, gold);
    };
}
