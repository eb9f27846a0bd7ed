/*
 * Contract for HUD parts that refresh state from the player in tick and draw it in render.
 */
package org.galnetor.anime.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public interface PlayerGUI {
    void render(GuiGraphics guiGraphics, Matrix4f matrix4f, Vec3 vec3);
    void tick(Player player);
}
