/*
 * Shows a curse mark meter near the top-right corner with the current percentage printed on it.
 * tick copies state from the player each client tick: it hides the meter by setting
 * curseMarkPercent to -1 when the player lacks the CURSE_MARK_METER ability, and otherwise records
 * whether the mark is active and reads the percent from the ANIME_DATA capability. render chooses
 * one of four textures from those two values and draws nothing while the percent is -1 or below.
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
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.ColorUtil;
import org.joml.Matrix4f;

public class CurseMarkGUI implements PlayerGUI {
    public static final ResourceLocation CURSE_MARK_TEXTURE = new ResourceLocation("anime", "textures/gui/curse_mark_meter.png");
    public static final ResourceLocation CURSE_MARK_FULL_TEXTURE = new ResourceLocation("anime", "textures/gui/curse_mark_full_meter.png");

    public static final ResourceLocation ACTIVE_CURSE_MARK_TEXTURE = new ResourceLocation("anime", "textures/gui/active_curse_mark_meter.png");
    public static final ResourceLocation ACTIVE_CURSE_MARK_FULL_TEXTURE = new ResourceLocation("anime", "textures/gui/active_curse_mark_full_meter.png");

    private final Minecraft minecraft;
    /**
     * -1 means hidden; it stays -1 until a tick finds both the ability and the capability, and
     * while the capability is absent the last value read is kept.
     */
    private int curseMarkPercent = -1;
    private boolean curseMarkActive = false;


    public CurseMarkGUI(Minecraft mc) {
        this.minecraft = mc;
    }

    @Override
    public void render(GuiGraphics guiGraphics, Matrix4f worldMatrix, Vec3 cameraPos) {
        if (curseMarkPercent <= -1) return;
        int screenWidth = minecraft.m_91268_().m_85445_();

        int textureWidth = 72; // Width of the texture
        int textureHeight = 84; // Height of the texture
        ResourceLocation texture = getTexture();

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, texture);

        guiGraphics.m_280168_().m_85836_();

        int xPos = screenWidth - 65;
        // Integer division makes this 84 / 80 = 1, one pixel below the top.
        int yPos = textureHeight / 80;

        guiGraphics.m_280163_(texture, xPos, yPos, 0.0F, 0.0F, textureWidth, textureHeight, textureWidth, textureHeight);

        int xPosOffset;
        int yPosOffset;

        // The text shifts left as the digit count grows: 100 gives offsets (26, 38), other values
        // from 10 up give (30, 37), and 0 to 9 give (33, 39), all relative to xPos and yPos.
        if (curseMarkPercent == 100)
        {
            xPosOffset = textureWidth / 2 - 10;
            yPosOffset = textureHeight / 2 - 4;
        }
        else if (curseMarkPercent >= 10)
        {
            xPosOffset = textureWidth / 2 - 6;
            yPosOffset = textureHeight / 2 - 5;
        }
        else
        {
            xPosOffset = textureWidth / 2 - 3;
            yPosOffset = textureHeight / 2 - 3;
        }

        guiGraphics.m_280056_(this.getFont(), String.valueOf(curseMarkPercent), xPos  + xPosOffset, yPos  + yPosOffset, ColorUtil.toMCColor(Color.WHITE).m_131265_(), false);


        guiGraphics.m_280168_().m_85849_();

    }

    @Override
    public void tick(Player player) {
        if (!EntityHelper.hasAbility(player, AnimeAbilities.CURSE_MARK_METER.get())) {
            curseMarkPercent = -1;
            curseMarkActive = false;
            return;
        }

        curseMarkActive = AnimePlayerUtil.isCurseMarkActive(player);

        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {
            curseMarkPercent = cap.getCurseMarkPercent();
        });
    }

    private ResourceLocation getTexture() {
        if (curseMarkActive) {
            // Above 89, so 90 to 100 choose the full variant; the active and inactive states each
            // have their own pair of textures.
            return curseMarkPercent > 89 ? ACTIVE_CURSE_MARK_FULL_TEXTURE : ACTIVE_CURSE_MARK_TEXTURE;
        } else {
            return curseMarkPercent > 89 ? CURSE_MARK_FULL_TEXTURE : CURSE_MARK_TEXTURE;
        }
    }

    private Font getFont() {
        return this.minecraft.f_91062_;
    }

}
