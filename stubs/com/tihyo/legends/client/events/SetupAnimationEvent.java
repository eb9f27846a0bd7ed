// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.events;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Posted after the player model's pose is set up (client). */
public class SetupAnimationEvent extends Event {
    private final Player player;
    private final PlayerModel<?> model;
    private final PoseStack poseStack;
    private final float partialTick;

    public SetupAnimationEvent(Player player, PlayerModel<?> model, PoseStack poseStack, float partialTick) {
        this.player = player;
        this.model = model;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public Player getPlayer() { return player; }
    public Player getEntity() { return player; }
    public PlayerModel<?> getPlayerModel() { return model; }
    public PoseStack getPoseStack() { return poseStack; }
    public float getPartialTick() { return partialTick; }
}
