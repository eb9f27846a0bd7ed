/*
 * Draws the reverse scale capacity bar under the top-right corner, with a label above it. tick
 * copies capacity and lockout ticks from the anime capability, or sets capacity to -1 without the
 * ability. During a lockout the bar darkens and the label shows seconds left instead of a
 * percentage.
 */
package org.galnetor.anime.client.gui;

import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.joml.Matrix4f;

public class ReverseScaleGUI implements PlayerGUI {
    private final Minecraft minecraft;

    /**
     * -1 hides the bar; otherwise the capacity percentage from the capability.
     */
    private int capacity = -1;
    private int lockoutTicks;

    public ReverseScaleGUI(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void render(GuiGraphics guiGraphics, Matrix4f matrix4f, Vec3 vec3) {
        if (this.capacity < 0) return;

        int width = 92;
        int height = 9;
        int x = this.minecraft.m_91268_().m_85445_() - width - 12;
        int y = 132;
        // Capacity is treated as 0 to 100; the inner fill spans width - 2 px, e.g. 50 gives 45 px.
        float progress = Mth.m_14036_(this.capacity / 100.0f, 0.0f, 1.0f);
        int fill = Mth.m_14143_((width - 2) * progress);

        guiGraphics.m_280509_(x, y, x + width, y + height, 0xB20A0808);
        guiGraphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + height - 1, this.lockoutTicks > 0 ? 0xFF77252C : 0xFFB92E38);
        guiGraphics.m_280509_(x, y, x + width, y + 1, 0xFFD97980);

        // Lockout time is shown in seconds from ticks / 20 and is never shown below 1s while any
        // lockout ticks remain.
        String label = this.lockoutTicks > 0
                ? "REVERSE SCALE  " + Math.max(1, Mth.m_14167_(this.lockoutTicks / 20.0f)) + "s"
                : "REVERSE SCALE  " + this.capacity + "%";
        guiGraphics.m_280137_(this.minecraft.f_91062_, label, x + width / 2, y - 10, this.lockoutTicks > 0 ? 0xFFFF6666 : 0xFFFFC8CC);
    }

    @Override
    public void tick(Player player) {
        if (!EntityHelper.hasAbility(player, AnimeAbilities.REVERSE_SCALE.get())) {
            this.capacity = -1;
            this.lockoutTicks = 0;
            return;
        }

        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {
            this.capacity = cap.getReverseScaleCapacity();
            this.lockoutTicks = cap.getReverseScaleLockoutTicks();
        });
    }
}
