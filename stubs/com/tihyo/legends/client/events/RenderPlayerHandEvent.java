// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.events;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.eventbus.api.Event;

/** Posted around Legends' first-person arm rendering (client). */
public class RenderPlayerHandEvent extends Event {
    private final AbstractClientPlayer player;
    private final PlayerRenderer renderer;
    private final PoseStack poseStack;
    private final MultiBufferSource buffers;
    private final int packedLight;
    private final HumanoidArm side;
    private final float partialTicks;

    public RenderPlayerHandEvent(AbstractClientPlayer player, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource buffers, int packedLight, HumanoidArm side, float partialTicks) {
        this.player = player;
        this.renderer = renderer;
        this.poseStack = poseStack;
        this.buffers = buffers;
        this.packedLight = packedLight;
        this.side = side;
        this.partialTicks = partialTicks;
    }

    public AbstractClientPlayer getPlayer() { return player; }
    public PlayerRenderer getRenderer() { return renderer; }
    public PlayerModel<AbstractClientPlayer> getPlayerModel() { return renderer.m_7200_(); }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public int getPackedLight() { return packedLight; }
    public HumanoidArm getSide() { return side; }
    public float getPartialTicks() { return partialTicks; }

    public static class Pre extends RenderPlayerHandEvent {
        public Pre(AbstractClientPlayer player, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource buffers, int packedLight, HumanoidArm side, float partialTicks) {
            super(player, renderer, poseStack, buffers, packedLight, side, partialTicks);
        }
    }

    public static class Post extends RenderPlayerHandEvent {
        public Post(AbstractClientPlayer player, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource buffers, int packedLight, HumanoidArm side, float partialTicks) {
            super(player, renderer, poseStack, buffers, packedLight, side, partialTicks);
        }
    }
}
