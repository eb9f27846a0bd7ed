/*
 * Draws a rasengan model at a player's arm, both in the third-person armor layer and in the
 * first-person hand, whenever SwordOfKusanagiBorutoItem.shouldRenderRasengan allows it. After each
 * draw, dispatch turns the current combo animation tick into a START, IDLE or END phase. It sends
 * the matching command only when that phase differs from the one stored for the player's UUID.
 * Both render paths share phaseByPlayer, and the entry is removed whenever the rasengan should not
 * show, so its next appearance starts over.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.items.weapons.SwordOfKusanagiBorutoItem;
import org.jetbrains.annotations.NotNull;

public class SwordOfKusanagiBorutoRasenganRenderer implements IAzAnimatedAbility {

    private static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/rasengan.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasengan.animation.json");

    private final AzAbilityRenderer azRenderer = createAbilityRenderer();
    /**
     * Holds the last phase sent for each player UUID. With no entry, the next dispatch sends
     * whichever phase applies.
     */
    private final Map<UUID, RasenganPhase> phaseByPlayer = new HashMap<>();

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        if (!(event.getLivingEntity() instanceof Player player)) {
            return;
        }

        if (!SwordOfKusanagiBorutoItem.shouldRenderRasengan(player)) {
            clearPhase(player);
            return;
        }

        if (!(event.getRenderer() instanceof PlayerRenderer playerRenderer)) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();

        poseStack.m_85836_();
        // The pose is moved onto the part picked by player.m_5737_() through the model's m_6002_,
        // then shifted by a fixed offset. Push and pop keep these changes out of later layers.
        playerRenderer.m_7200_().m_6002_(player.m_5737_(), poseStack);
        poseStack.m_85837_(-0.42, 0.24, -0.18);

        azRenderer.render(this, poseStack, buffer, event.getPackedLight());

        dispatch(player);

        poseStack.m_85849_();
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        Player player = event.getPlayer();
        if (!SwordOfKusanagiBorutoItem.shouldRenderRasengan(player)) {
            clearPhase(player);
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();

        poseStack.m_85836_();
        event.getRenderer().m_7200_().m_6002_(player.m_5737_(), poseStack);
        // The first-person offset differs slightly from the armor-layer offset.
        poseStack.m_85837_(-0.45, 0.28, -0.2);

        azRenderer.render(this, poseStack, buffer, event.getPackedLight());

        dispatch(player);

        poseStack.m_85849_();
    }

    private void dispatch(Player player) {
        // Ticks of 15 or more mean END, exactly 10 means START and any other tick means IDLE.
        // Trace: ticks 9, 10, 11, 15 give IDLE, START, IDLE, END, so START plays once and IDLE
        // loops from tick 11 until END at 15.
        int animationTick = SwordOfKusanagiBorutoItem.getComboAnimationTick(player, AnimationHelper.getActiveAnimation(player));
        RasenganPhase targetPhase;
        if (animationTick >= 15) {
            targetPhase = RasenganPhase.END;
        } else if (animationTick == 10) {
            targetPhase = RasenganPhase.START;
        } else {
            targetPhase = RasenganPhase.IDLE;
        }

        // put returns the previous phase. Both render paths call this every frame, so this check
        // stops a command from being resent while the phase holds.
        RasenganPhase previous = phaseByPlayer.put(player.m_20148_(), targetPhase);
        if (targetPhase == previous) {
            return;
        }

        // Each case runs the matching command's actions on the client side against this renderer's
        // animator.
        switch (targetPhase) {
            case START -> RasenganDispatcher.start(this);
            case IDLE -> RasenganDispatcher.idle(this);
            case END -> RasenganDispatcher.end(this);
        }
    }

    /**
     * Dropping the entry makes the next dispatch send its phase even if it matches the last one
     * sent.
     */
    private void clearPhase(Player player) {
        phaseByPlayer.remove(player.m_20148_());
    }

    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(abilityAnimatable -> RenderType.m_110460_(TEXTURE, true))
                .setAnimatorProvider(RasenganAnimator::new)
                .build();
    }

    public String getAnimationTag() {
        return "sword_of_kusanagi_boruto_rasengan";
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> azAnimator) {
        // no-op
    }

    private enum RasenganPhase {
        START,
        IDLE,
        END
    }

    /**
     * All three commands address the controller named base_controller, which RasenganAnimator
     * registers. START and END play once, and IDLE loops.
     */
    private static class RasenganDispatcher {

        private static final AzCommand START = AzCommand.create("base_controller", "start", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand IDLE = AzCommand.create("base_controller", "idle", AzPlayBehaviors.LOOP);
        private static final AzCommand END = AzCommand.create("base_controller", "end", AzPlayBehaviors.PLAY_ONCE);

        private static void start(IAzAnimatedAbility abilityAnimatable) {
            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, abilityAnimatable.getAnimatorOrNull()));
        }

        private static void idle(IAzAnimatedAbility abilityAnimatable) {
            IDLE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, abilityAnimatable.getAnimatorOrNull()));
        }

        private static void end(IAzAnimatedAbility abilityAnimatable) {
            END.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, abilityAnimatable.getAnimatorOrNull()));
        }
    }

    private static class RasenganAnimator extends AzAnimator<String, IAzAnimatedAbility> {

        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            // This name matches the controller that the RasenganDispatcher commands address.
            controllers.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @Override
        @NotNull
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }
}
