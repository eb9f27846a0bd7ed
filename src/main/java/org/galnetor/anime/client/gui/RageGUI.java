/*
 * Shows the player's rage meter percentage as a textured badge near the top-right corner. tick
 * copies the percentage from the anime capability and sets -1 when the player lacks the rage meter
 * ability. render draws nothing while that value is -1, so tick has to run before anything
 * appears.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.util.ColorUtil;
import org.joml.Matrix4f;

public class RageGUI implements PlayerGUI {
    public static final ResourceLocation RAGE_TEXTURE = new ResourceLocation("anime", "textures/gui/rage_meter.png");
    public static final ResourceLocation RAGE_FULL_TEXTURE = new ResourceLocation("anime", "textures/gui/rage_full_meter.png");

    private final Minecraft minecraft;

    /**
     * -1 means hidden; otherwise the percentage last read from the capability.
     */
    private int ragePercent = -1;

    public RageGUI(Minecraft mc) {
        this.minecraft = mc;
    }

    @Override
    public void render(GuiGraphics guiGraphics, Matrix4f matrix4f, Vec3 vec3) {
        if (this.ragePercent <= -1) return;

        int screenWidth = this.minecraft.m_91268_().m_85445_();
        int textureWidth = 72;
        int textureHeight = 84;

        // Above 94 the full-meter texture is used, so 95 to 100 already look full.
        ResourceLocation texture = this.ragePercent > 94 ? RAGE_FULL_TEXTURE : RAGE_TEXTURE;

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();

        RenderSystem.setShaderTexture(0, texture);

        guiGraphics.m_280168_().m_85836_();

        int xPos = screenWidth - 60;
        // Integer division makes this 84 / 80 = 1, so the badge sits 1 px from the top.
        int yPos = textureHeight / 80;

        guiGraphics.m_280163_(texture, xPos, yPos, 0.0F, 0.0F, textureWidth, textureHeight, textureWidth, textureHeight);

        //if rage = 100 move a bit to the left
        int xPosOffset, yPosOffset;

        // Shifts the number further left as it gains digits, keeping it roughly centred: 9 px for
        // 100, 5 px for two digits, 2 px for one.
        if (this.ragePercent == 100) {
            xPosOffset = textureWidth / 2 - 9;
            yPosOffset = textureHeight / 2 + 10;
        } else if (this.ragePercent >= 10) {
            xPosOffset = textureWidth / 2 - 5;
            yPosOffset = textureHeight / 2 + 10;
        } else {
            xPosOffset = textureWidth / 2 - 2;
            yPosOffset = textureHeight / 2 + 10;
        }

        guiGraphics.m_280056_(this.getFont(), String.valueOf(this.ragePercent), xPos + xPosOffset, yPos + yPosOffset, ColorUtil.toMCColor(Color.WHITE).m_131265_(), false);

        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void tick(Player player) {
        if (!EntityHelper.hasAbility(player, AnimeAbilities.RAGE_METER.get())) {
            this.ragePercent = -1;
            return;
        }

        // If the capability is absent the previous percentage stays in place.
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {
            this.ragePercent = cap.getRageMeterPercent();
        });
    }

    private Font getFont() {
        return this.minecraft.f_91062_;
    }
}
