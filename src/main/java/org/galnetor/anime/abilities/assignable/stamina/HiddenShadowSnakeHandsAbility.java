/*
 * Defines an ability that makes snakes come out of the player's hands. It activates only if the
 * player passes the chakra-burn check and has an empty hand. On activation it stores its stats
 * through LegendsAbilities, plays a player animation and dispatches the snake model animation.
 * While the ability is active, each living tick damages qualifying entities in a box shaped by the
 * look vector and range. Three listeners, registered only on the client, draw the model at both
 * arms in third person and at the first-person hand, and mirror one arm's pose onto the other. The
 * nested dispatcher runs a single animation command against the animator. That animator is built
 * from the nested animator class supplied in the renderer config.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class HiddenShadowSnakeHandsAbility extends LegendsAssignableAbility implements IOffhandAbility, IAzAnimatedAbility {

    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/snake_hands.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/snake_hands.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/snake_hands.animation.json");

    /**
     * Duration, damage, cooldown and range are passed together to LegendsAbilities.setAbility on
     * activation and are also shown in the description lines.
     */
    private int duration = 20;
    private int damage = 20;
    /**
     * Set in the constructor to duration + 100, so 120 with the default 20; the description
     * subtracts duration again and shows 100.
     */
    private int cooldown;
    private float range = 25;

    /**
     * Built once in the constructor and shared by both render listeners.
     */
    private final AzAbilityRenderer azRenderer;

    public HiddenShadowSnakeHandsAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory abilityCategory, AbilityType abilityType, int cost) {
        super(name, mobEffectCategory, abilityCategory, abilityType, cost);
        this.cooldown = this.duration + 100;
        this.azRenderer = this.createAbilityRenderer();
        // Listeners are only added on the client distribution, matching the @OnlyIn(Dist.CLIENT)
        // handlers; every constructed instance adds its own three listeners.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
            MinecraftForge.EVENT_BUS.addListener(this::setupAnimation);
        }
    }

    /**
     * Tooltip lines in a fixed order; the cooldown line shows cooldown minus duration (120 - 20 =
     * 100 ticks) converted by BookOfLegends.getTimeConverstion.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Unleash hidden snakes from both hands, striking enemies in front of you, inflicting bleeding and poison."));

        return list;
    }

    /**
     * TEXTURE feeds both the builder and the render type, and the animator provider supplies the
     * nested class, whose controller name matches the dispatcher's command.
     */
    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType((ability) -> RenderType.m_110470_(TEXTURE))
                .setAnimatorProvider(HiddenShadowSnakeHandsAbility.HiddenSnakeHandsAnimator::new)
                .build();
    }


    public String getAnimationTag() {
        return AnimeAnimations.HIDDEN_SNAKES.getName();
    }

    public SoundEvent getCastSound(LivingEntity caster) {
        return SoundEvents.f_11836_;
    }

    /**
     * Two early exits come before any state is stored: the chakra-burn check messages only a
     * ServerPlayer, and the empty-hand message is guarded by the level flag. Only when both pass
     * are the stats stored, the player animation played and the model animation dispatched.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyPressed) {
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer sp) {
                sp.m_213846_(
                        Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                                .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        if (!player.m_21205_().m_41619_()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Must have empty hand to perform task."));
            }
            return;
        }

        // update and all three render/pose listeners return early unless isActive holds for the
        // player, so nothing visible or damaging happens until after this call.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.HIDDEN_SNAKES);
        HiddenSnakeHandsDispatcher.play(this);
    }

    /**
     * Runs for every living entity's tick; super.update always runs first. Non-players and
     * inactive players return at once; otherwise the distance is refreshed from the per-player
     * range before any hits.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player player)) return;
        if (!this.isActive(player)) return;

        double rangeValue = this.getRange(player);
        this.setDistance(player, rangeValue, false);

        // The look vector is taken at partial tick 1.0 and shapes the search box below.
        Vec3 lookVec = player.m_20252_(1.0F);
        // Damage is limited by the level flag and starts only after getCurrentTick passes 10; once
        // past that, every qualifying entity in the box is tried on every tick.
        if (!player.m_9236_().f_46443_ && getCurrentTick(player) > 10) {
            // The box is derived from the player's bounding box and the look vector combined with
            // rangeValue on all three axes, so both facing and range decide where targets are
            // found.
            AABB area = player.m_20191_().m_82369_(lookVec.m_82542_(rangeValue, rangeValue, rangeValue));
            for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, area)) {
                // Skips the caster and any entity passing the caster's m_7307_ check; armor stands
                // are skipped when their m_31677_ check holds, and entities failing m_142582_ are
                // skipped.
                if (entity == player || player.m_7307_(entity)) continue;
                if (entity instanceof ArmorStand as && as.m_31677_()) continue;
                if (!player.m_142582_(entity)) continue;

                // Follow-ups run only when m_6469_ returns true; the damage source gets 40 and the
                // flags true, false, and the amount comes from the per-player getDamage.
                if (entity.m_6469_(
                        AnimeDamageSources.snake(entity.m_9236_(), entity, player, 40, true, false),
                        this.getDamage(player))) {
                    LegendsSounds.playSoundAtEntity(entity, AnimeSounds.PIERCING_THRUST, 5, 1);
                    // Bleeding for 80 only for entities EntityHelper reports as having blood, then
                    // the mob effect is added to every hit entity with arguments 40 and 4.
                    if (EntityHelper.hasBlood(entity)) EntityHelper.setBleeding(entity, 80);
                    LegendsAbilities.addEffect(entity, MobEffects.f_19614_, 40, 4);
                }
            }
        }
    }

    /**
     * For an active entity drawn by a PlayerRenderer, dispatches the animation and renders the
     * model twice, once per arm. Each draw sits inside its own matched pair of pose-stack calls,
     * so one arm's transform and offset cannot carry into the next. Offsets differ only in x: -0.4
     * for LEFT, -0.575 for RIGHT, both with y 0.2 and z -0.5.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity livingEntity = event.getLivingEntity();

        if (!this.isActive(livingEntity)) return;

        // The arm transform is read from the PlayerRenderer's model, so other renderer types are
        // skipped.
        if (!(event.getRenderer() instanceof PlayerRenderer playerRenderer)) return;

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource multiBufferSource = event.getMultiBufferSource();
        HiddenSnakeHandsDispatcher.play(this);

        poseStack.m_85836_();
        playerRenderer.m_7200_().m_6002_(HumanoidArm.LEFT, poseStack);
        poseStack.m_252880_(-0.4f, 0.2f, -0.5f);
        this.azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
        poseStack.m_85849_();

        poseStack.m_85836_();
        playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
        poseStack.m_252880_(-0.575f, 0.2f, -0.5f);
        this.azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
        poseStack.m_85849_();
    }

    /**
     * Draws one model for the event's side with the same offset -0.6, 0.3, -0.5 on either arm; the
     * two side checks are separate, but a side equals at most one of them.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        Player livingEntity = event.getPlayer();

        if (!this.isActive(livingEntity)) return;

        PoseStack poseStack = event.getPoseStack();
        PlayerRenderer playerRenderer = event.getRenderer();
        MultiBufferSource multiBufferSource = event.getMultiBufferSource();
        HiddenSnakeHandsDispatcher.play(this);

        if (event.getSide() == HumanoidArm.RIGHT) {
            poseStack.m_85836_();
            playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
            poseStack.m_252880_(-0.6f, 0.3f, -0.5f);
            this.azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
            poseStack.m_85849_();
        }
        if (event.getSide() == HumanoidArm.LEFT) {
            poseStack.m_85836_();
            playerRenderer.m_7200_().m_6002_(HumanoidArm.LEFT, poseStack);
            poseStack.m_252880_(-0.6f, 0.3f, -0.5f);
            this.azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
            poseStack.m_85849_();
        }
    }

    /**
     * Acts only for active players with the f_20911_ flag set. The tick count modulo 24 gives a
     * phase, and one arm part copies a mirrored form of the other part's angles.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);

        Player player = event.getPlayer();

        if (!this.isActive(player)) return;

        if (!player.f_20911_) return;

        PlayerModel<?> playerModel = event.getPlayerModel();

        // In the LEFT branch f_102811_ follows f_102812_; in the other branch the two roles swap
        // and the values are otherwise the same.
        if (player.m_5737_() == HumanoidArm.LEFT) {
            // Outer window covers phases 2 to 17 (16 of 24): first angle minus 0.4, second angle
            // negated plus 0.2, third angle negated.
            if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                playerModel.f_102811_.f_104203_ = playerModel.f_102812_.f_104203_ - 0.4f;
                playerModel.f_102811_.f_104204_ = -playerModel.f_102812_.f_104204_ + 0.2f;
                playerModel.f_102811_.f_104205_ = -playerModel.f_102812_.f_104205_;
            }
            // Inner window covers phases 3 to 7 and runs after the outer one, so it overwrites it.
            // The copy reads the source part before that part is pinned to (-0.3, 0, 0), and
            // swapping these steps would copy the pinned values. E.g. tick 53 is phase 5 and takes
            // this path, while tick 50 is phase 2 and gets only the outer edit.
            if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                playerModel.f_102811_.f_104203_ = playerModel.f_102812_.f_104203_ - 0.3f;
                playerModel.f_102811_.f_104204_ = -playerModel.f_102812_.f_104204_ + 0.2f;
                playerModel.f_102811_.f_104205_ = -playerModel.f_102812_.f_104205_;
                playerModel.f_102812_.f_104203_ = -0.3f;
                playerModel.f_102812_.f_104204_ = 0;
                playerModel.f_102812_.f_104205_ = 0;
            }
        } else {
            if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                playerModel.f_102812_.f_104203_ = playerModel.f_102811_.f_104203_ - 0.4f;
                playerModel.f_102812_.f_104204_ = -playerModel.f_102811_.f_104204_ + 0.2f;
                playerModel.f_102812_.f_104205_ = -playerModel.f_102811_.f_104205_;
            }
            if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                playerModel.f_102812_.f_104203_ = playerModel.f_102811_.f_104203_ - 0.3f;
                playerModel.f_102812_.f_104204_ = -playerModel.f_102811_.f_104204_ + 0.2f;
                playerModel.f_102812_.f_104205_ = -playerModel.f_102811_.f_104205_;
                playerModel.f_102811_.f_104203_ = -0.3f;
                playerModel.f_102811_.f_104204_ = 0;
                playerModel.f_102811_.f_104205_ = 0;
            }
        }
    }

    /**
     * Offhand activity follows isActive exactly.
     */
    public boolean isOffhandActive(LivingEntity livingEntity) {
        return this.isActive(livingEntity);
    }

    /**
     * Returns the real swing progress only in phases 2 to 17 of the same 24-tick cycle as
     * setupAnimation, and 0 otherwise. E.g. tick 30 is phase 6 and returns progress, while tick 20
     * is phase 20 and returns 0.
     */
    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float partialTicks) {
        return (abstractClientPlayer.f_19797_ % 24 > 1 && abstractClientPlayer.f_19797_ % 24 < 18) ?
                abstractClientPlayer.m_21324_(partialTicks) : 0;
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    /**
     * The command is built once; play does nothing while the ability has no animator, otherwise
     * each action of the command is handled on the client side against that animator.
     */
    private static class HiddenSnakeHandsDispatcher {
        /**
         * The first argument equals the controller name registered in HiddenSnakeHandsAnimator.
         */
        private static final AzCommand HIDDEN_SNAKE_HANDS = AzCommand.create("hidden_snakes", "hidden_snake_hands");

        public static void play(IAzAnimatedAbility animatedAbility) {
            if (animatedAbility.getAnimatorOrNull() == null) return;
            HIDDEN_SNAKE_HANDS.actions().forEach((action) -> action.handle(AzDispatchSide.CLIENT, animatedAbility.getAnimatorOrNull()));
        }
    }

    /**
     * Registers the single "hidden_snakes" controller and returns ANIMATION whatever ability
     * object is passed in.
     */
    private static class HiddenSnakeHandsAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "hidden_snakes").build(), new AzAnimationController[0]);
        }

        @Override
        public @NotNull ResourceLocation getAnimationLocation(IAzAnimatedAbility object) {
            return HiddenShadowSnakeHandsAbility.ANIMATION;
        }
    }
}
