// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.events;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted by Legends' render layers (client, game bus); nothing posts it here since nothing is drawn. */
public class RenderLayerEvent extends Event {
    private final LivingEntity entity;
    private final LivingEntityRenderer<? extends LivingEntity, ? extends HumanoidModel<?>> renderer;
    private final PoseStack poseStack;
    private final MultiBufferSource buffers;
    private final int packedLight;
    private final float partialTick;

    public RenderLayerEvent(LivingEntity entity, LivingEntityRenderer<? extends LivingEntity, ? extends HumanoidModel<?>> renderer, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick) {
        this.entity = entity;
        this.renderer = renderer;
        this.poseStack = poseStack;
        this.buffers = buffers;
        this.packedLight = packedLight;
        this.partialTick = partialTick;
    }

    public LivingEntity getEntity() { return entity; }
    public LivingEntity getLivingEntity() { return entity; }
    @SuppressWarnings("rawtypes") public LivingEntityRenderer getRenderer() { return renderer; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public int getPackedLight() { return packedLight; }
    public float getPartialTicks() { return partialTick; }
    public float getPartialTick() { return partialTick; }

    public static class Armor extends RenderLayerEvent {
        public Armor(LivingEntity entity, LivingEntityRenderer<? extends LivingEntity, ? extends HumanoidModel<?>> renderer, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick) {
            super(entity, renderer, poseStack, buffers, packedLight, partialTick);
        }

        @Cancelable
        public static class Pre extends Armor {
            public Pre(LivingEntity entity, LivingEntityRenderer<? extends LivingEntity, ? extends HumanoidModel<?>> renderer, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick) {
                super(entity, renderer, poseStack, buffers, packedLight, partialTick);
            }
        }

        public static class Post extends Armor {
            public Post(LivingEntity entity, LivingEntityRenderer<? extends LivingEntity, ? extends HumanoidModel<?>> renderer, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick) {
                super(entity, renderer, poseStack, buffers, packedLight, partialTick);
            }
        }
    }

    /** A player's layer pass. */
    public static class Player extends RenderLayerEvent {
        private final AbstractClientPlayer player;
        private final PlayerRenderer playerRenderer;
        private final HumanoidArm side;

        public Player(AbstractClientPlayer player, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick, HumanoidArm side) {
            super(player, renderer, poseStack, buffers, packedLight, partialTick);
            this.player = player;
            this.playerRenderer = renderer;
            this.side = side;
        }

        public AbstractClientPlayer getPlayer() { return player; }
        @Override public PlayerRenderer getRenderer() { return playerRenderer; }
        public PlayerModel<AbstractClientPlayer> getPlayerModel() { return playerRenderer.m_7200_(); }
        public HumanoidArm getSide() { return side; }
    }
}
