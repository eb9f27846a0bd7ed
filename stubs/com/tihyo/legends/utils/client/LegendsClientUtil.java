// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.awt.Color;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/** Client drawing helpers (draw nothing here). */
public class LegendsClientUtil {
    public static void renderLightning(RandomSource random, PoseStack poseStack, MultiBufferSource buffer, int packedLight, double length, double thickness, int index, Color color, double alpha) {}
    public static void renderFilledBox(PoseStack poseStack, VertexConsumer buffer, AABB box, float r, float g, float b, float a, int packedLight) {}
    public static void drawArmWithLightning(PoseStack poseStack, MultiBufferSource buffer, PlayerRenderer renderer, AbstractClientPlayer player, HumanoidArm arm,
                                            int packedLight, double length, double thickness, int amount, Color color, double alpha, double spread) {}
    public static void drawFirstPersonArmWithLightning(PoseStack poseStack, MultiBufferSource buffer, Player player, HumanoidArm arm,
                                                       int packedLight, double length, double thickness, int amount, Color color, double alpha) {}
}
