/*
 * tick reads the player's anime capability and stores the substitution location only while the
 * player is in the dimension stored with it; render draws only when that stored point is set.
 * render moves the point into camera space, applies the given matrix and the perspective divide,
 * maps it to screen pixels, and, only when it lies in the visible depth range, draws the log icon
 * with a distance label, both faded and scaled by distance. substitutionLoc is the only state
 * shared by the two.
 */
package org.galnetor.anime.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.util.ColorUtil;
import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Screen marker for the substitution log: an icon anchored to the stored substitution location
 * with a distance label, shown only in that location's dimension.
 */
public class WorldMarkerGUI implements PlayerGUI {

    /**
     * The icon drawn as a 32 by 32 texture.
     */
    public static final ResourceLocation LOG_TEXTURE = new ResourceLocation("anime", "textures/gui/jutsu/substitution_log.png");

    private final Minecraft minecraft;
    private int screenWidth;
    private int screenHeight;

    /**
     * Packed colours computed once in the constructor: white text, a red shade past 1000 and a
     * black outline.
     */
    private final int intTextColor;
    private final int outOfRangeColor;
    private final int intTextOutline;

    /**
     * The last value written by tick; it stays unchanged when the player has no anime capability.
     */
    private Vec3 substitutionLoc;

    public WorldMarkerGUI(Minecraft mc) {
        this.minecraft = mc;

        Color textColor = new Color(0xFF_FF_FF);
        Color textOutline = new Color(0x00_00_00);
        Color outOfRangeColor = new Color(0xFF_63_63);

        this.intTextColor = ColorUtil.toMCColor(textColor).m_131265_();
        this.outOfRangeColor = ColorUtil.toMCColor(outOfRangeColor).m_131265_();
        this.intTextOutline = ColorUtil.toMCColor(textOutline).m_131265_();
    }

    @Override
    public void render(GuiGraphics guiGraphics, Matrix4f worldMatrix, Vec3 cameraPos) {
        // Set by tick(). It is null when no location is stored for the player's current dimension.
        if (substitutionLoc == null) return;
        if (worldMatrix == null || cameraPos == null) return;

        // Read every frame, so a window resize is picked up on the next render.
        this.screenWidth = minecraft.m_91268_().m_85445_();
        this.screenHeight = minecraft.m_91268_().m_85446_();

        final int halfWidth = screenWidth / 2;
        final int halfHeight = screenHeight / 2;

        float xPos = halfWidth;
        float yOffset = halfHeight;

        final int textureWidth = 32;
        final int textureHeight = 32;

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, LOG_TEXTURE);

        // Relative to the camera, with w set to 1 so the matrix's translation applies.
        Vector4f vec = new Vector4f(
                (float) (this.substitutionLoc.f_82479_ - cameraPos.f_82479_),
                (float) (this.substitutionLoc.f_82480_ - cameraPos.f_82480_),
                (float) (this.substitutionLoc.f_82481_ - cameraPos.f_82481_),
                1f);

        // Measured from the camera, not the player.
        final double distance = cameraPos.m_82554_(this.substitutionLoc);

        vec.mul(worldMatrix);
        // The perspective divide; it is skipped when w is 0.
        if (vec.w != 0f) vec.div(vec.w);

        // Maps -1..1 to pixels, with y flipped because screen y grows downward: on a 400-wide
        // window x 0.5 becomes 200 + 100 = 300.
        xPos += vec.x * halfWidth;
        yOffset -= vec.y * halfHeight;

        // Points outside 0 < z < 1, such as behind the camera, draw nothing and leave the shader
        // colour alone.
        if (vec.z > 0f && vec.z < 1f) {
            // 12 / max(d, 12) clamped to 0.45..1: full at 6 blocks, 0.5 at 24, and 0.45 from about
            // 27 on.
            float alpha = Mth.m_14036_((float) (12.0 / Math.max(distance, 12.0)), 0.45f, 1f);
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);

            // 0.5 / ((d + 30) / 80)^2 clamped to 0.65..2.25: d 0 gives 3.56, capped to 2.25; d 10
            // gives 2.0; d 50 gives 0.5, raised to 0.65.
            float scale = Mth.m_14036_((float) (0.5 / Math.pow((distance + 30.0) / 80.0, 2.0)), 0.65f, 2.25f);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(xPos, yOffset, 0f);
            guiGraphics.m_280168_().m_85841_(scale, scale, scale);
            // Drawn after the translate and scale, centred on the origin at -16, -16, so the icon
            // sits on the projected point.
            guiGraphics.m_280163_(LOG_TEXTURE,
                    -textureWidth / 2, -textureHeight / 2,
                    0.0F, 0.0F,
                    32, 32,
                    32, 32);

            long roundedDistance = Math.round(distance);

            // 11 units below the icon centre; red once the rounded distance passes 1000.
            centeredTextOutlined(guiGraphics, roundedDistance + " M", 0, 11,
                    roundedDistance <= 1000 ? this.intTextColor : this.outOfRangeColor, this.intTextOutline);

            // The pop must match the push above, or later GUI drawing would keep this translate
            // and scale.
            guiGraphics.m_280168_().m_85849_();
            // Reset so the alpha does not carry into later drawing.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * Four copies in the outline colour, each moved one pixel up, down, left or right, are drawn
     * before the main text, so the text sits on top; x is shifted by half the text width to centre
     * it.
     */
    private void centeredTextOutlined(GuiGraphics guiGraphics, String text, int x, int y, int color, int backgroundColor) {
        final int width = getFont().m_92895_(text) / 2;
        Font font = getFont();

        guiGraphics.m_280056_(font, text, x + 1 - width, y, backgroundColor, false);
        guiGraphics.m_280056_(font, text, x - 1 - width, y, backgroundColor, false);
        guiGraphics.m_280056_(font, text, x - width, y + 1, backgroundColor, false);
        guiGraphics.m_280056_(font, text, x - width, y - 1, backgroundColor, false);
        guiGraphics.m_280056_(font, text, x - width, y, color, false);
    }

    @Override
    public void tick(Player player) {
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(ninjaData -> {
            // Compares the current level's dimension id with the stored one; on a mismatch the
            // marker is cleared.
            if (player.m_9236_().m_46472_().m_135782_().equals(ninjaData.getSubstitutionDimension())) {
                this.substitutionLoc = ninjaData.getSubstitutionLocation();
            } else {
                this.substitutionLoc = null;
            }
        });
    }

    private Font getFont() {
        return minecraft.f_91062_;
    }
}
