/*
 * Implements a timed jutsu that starts only with an empty main hand and no Chakra Burn, and passes
 * its numbers to LegendsAbilities.setAbility. On each living tick of the active player after the
 * fifth, it strikes nearby entities in line of sight, leaving out the player, allies, marker armor
 * stands and the player's own pets. Each hit that lands adds two effects and spawns a
 * BindingSnakeEntity at the target's eyes. On the client, three listeners draw an animated
 * snake-hands model on the arms in third and first person, and mirror the arm poses in a 24-tick
 * loop while the player swings. The nested animator registers the hidden_snakes controller, which
 * the nested dispatcher drives during rendering.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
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
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.BindingSnakeEntity;
import org.jetbrains.annotations.NotNull;

public class BindingSnakeGlareSpellAbility extends LegendsAssignableAbility
        implements IOffhandAbility, IAzAnimatedAbility {

    /**
     * Asset locations for the snake-hands overlay: MODEL and TEXTURE feed the renderer config, and
     * ANIMATION is what the nested animator returns.
     */
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/snake_hands.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/snake_hands.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/snake_hands.animation.json");

    /**
     * Times are in ticks, so the duration of 20 is one second at 20 ticks per second.
     */
    private int duration = 20;
    private int damage = 2;
    private int cooldown;
    private float range = 7f;
    /**
     * Built once per ability instance and shared by every render call below.
     */
    private final AzAbilityRenderer azRenderer = this.createAbilityRenderer();

    public BindingSnakeGlareSpellAbility(
            String name,
            MobEffectCategory category,
            AbilityCategory categoryType,
            AbilityType type,
            int defaultCost
    ) {
        super(name, category, categoryType, type, defaultCost);
        // Cooldown includes the active time: 20 + 160 = 180 ticks. That is why getDescription
        // subtracts duration to show 160.
        cooldown = duration + 160;

        // The three handlers are client-only methods, so they are registered only on a client
        // distribution. Each instance built registers its own listeners, so building the ability
        // twice makes each handler run twice per event.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
            MinecraftForge.EVENT_BUS.addListener(this::setupAnimation);
        }
    }

    /**
     * Builds the book tooltip: the display name, then labelled stats with times converted by
     * BookOfLegends, then a blank spacer and the flavor text.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // With the defaults this shows 180 - 20 = 160 ticks.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Release binding snakes that poison and slow nearby enemies, then summon a snake bind on impact."));
        return list;
    }

    /**
     * Uses the nested animator so the hidden_snakes controller exists for the dispatcher to drive.
     */
    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(ability -> RenderType.m_110470_(TEXTURE))
                .setAnimatorProvider(BindingSnakeHandsAnimator::new)
                .build();
    }

    public String getAnimationTag() {
        return AnimeAnimations.BINDING_SNAKES.getName();
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return SoundEvents.f_11836_;
    }

    /**
     * Refuses to start while the player has the Chakra Burn effect. Only a server player is sent
     * the message, so it is not sent from the client as well.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> isPressed) {
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        // Any item in the main hand blocks activation, and the message is sent only when the level
        // is not client-side.
        if (!player.m_21205_().m_41619_()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Must have empty hand to perform task."));
            }
            return;
        }

        // Starts the ability for this player with the current duration, cost, damage, cooldown and
        // range. It then plays the body animation and the snake-hands animation.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.BINDING_SNAKES);
        BindingSnakeHandsDispatcher.play(this);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        // Skips non-players, inactive players and every tick where getCurrentTick is 5 or less, so
        // strikes only begin after that point of the activation.
        if (!(event.getEntity() instanceof Player player) || !this.isActive(player) || this.getCurrentTick(player) <= 5) {
            return;
        }

        // Collects living entities touching the player's bounding box grown by the range on every
        // side. With a range of 7 the search area is a box, which reaches farther than 7 blocks
        // along its diagonals.
        List<LivingEntity> entities = player.m_9236_().m_45976_(
                LivingEntity.class,
                player.m_20191_().m_82400_(this.getRange(player))
        );

        for (LivingEntity entity : entities) {
            // Excludes the caster and anyone the game counts as allied to them.
            if (entity == player || player.m_7307_(entity)) {
                continue;
            }

            // Marker armor stands are skipped, while ordinary armor stands can still be hit.
            if (entity instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                continue;
            }

            // Pets owned by the caster are spared; pets with other owners are not.
            if (entity instanceof TamableAnimal tamable && tamable.m_269323_() == player) {
                continue;
            }

            // Only entities in line of sight are hit. Effects and the snake follow only when the
            // hurt call returns true on a non-client level, so a rejected hit adds nothing and
            // clients never spawn snakes.
            if (player.m_142582_(entity)) {
                if (entity.m_6469_(
                        AnimeDamageSources.snake(entity.m_9236_(), entity, player, 40, false, false),
                        this.damage
                ) && !entity.m_9236_().f_46443_) {
                    // Both effects last 40 ticks, with amplifier 5 for the first and 10 for the
                    // second.
                    LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 40, 5);
                    LegendsAbilities.addEffect(entity, MobEffects.f_19614_, 40, 10);
                    this.spawnBindingSnake(entity.m_9236_(), player, entity);
                }
            }
        }
    }

    /**
     * Places a new snake owned by the caster at the target's eye position, facing the target's
     * yaw, and adds it to the given level.
     */
    private void spawnBindingSnake(Level level, Player owner, LivingEntity target) {
        BindingSnakeEntity snake = new BindingSnakeEntity(owner, target.m_9236_());
        Vec3 look = target.m_20299_(1F);
        snake.m_6034_(look.f_82479_, look.f_82480_, look.f_82481_);
        snake.m_146922_(target.m_146908_());
        level.m_7967_(snake);
    }

    /**
     * Draws the snake-hands model on both arms after the armor layer. Only player renderers
     * qualify, because the arm placement comes from the player model.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);

        LivingEntity entity = event.getLivingEntity();
        if (!this.isActive(entity)
                || !(event.getRenderer() instanceof PlayerRenderer playerRenderer)) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();

        // Re-sends the animation command on every frame while the ability is active. The
        // dispatcher does nothing until an animator exists.
        BindingSnakeHandsDispatcher.play(this);

        // Each arm gets its own push and pop so the transform from one pass does not carry into
        // the next. The right arm uses an x offset of -0.575, against -0.4 for the left.
        poseStack.m_85836_();
        playerRenderer.m_7200_().m_6002_(HumanoidArm.LEFT, poseStack);
        poseStack.m_252880_(-0.4F, 0.2F, -0.5F);
        this.azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());
        poseStack.m_85849_();

        poseStack.m_85836_();
        playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
        poseStack.m_252880_(-0.575F, 0.2F, -0.5F);
        this.azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());
        poseStack.m_85849_();
    }

    /**
     * First-person version: only the arm the event is rendering gets the model, and both sides use
     * the same offset.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        Player player = event.getPlayer();
        if (!this.isActive(player)) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        PlayerRenderer playerRenderer = event.getRenderer();
        MultiBufferSource bufferSource = event.getMultiBufferSource();

        BindingSnakeHandsDispatcher.play(this);

        if (event.getSide() == HumanoidArm.RIGHT) {
            poseStack.m_85836_();
            playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
            poseStack.m_252880_(-0.6F, 0.3F, -0.5F);
            this.azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());
            poseStack.m_85849_();
        }

        if (event.getSide() == HumanoidArm.LEFT) {
            poseStack.m_85836_();
            playerRenderer.m_7200_().m_6002_(HumanoidArm.LEFT, poseStack);
            poseStack.m_252880_(-0.6F, 0.3F, -0.5F);
            this.azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());
            poseStack.m_85849_();
        }
    }

    /**
     * While the active player is swinging, the off arm takes the main arm's rotation mirrored in
     * yaw and roll. This follows a 24-tick cycle keyed to the entity's tick count.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);

        Player player = event.getPlayer();
        if (!this.isActive(player) || !player.f_20911_) {
            return;
        }

        var model = event.getPlayerModel();

        // For a left-handed player the right arm follows the left; the else branch is the same
        // code with the arms swapped.
        if (player.m_5737_() == HumanoidArm.LEFT) {
            // In phases 2 to 17 of each 24 ticks, the following arm takes pitch minus 0.4, negated
            // yaw plus 0.2 and negated roll. Phases 3 to 7 overlap this window and win because
            // their block runs second. For example, tick count 52 gives phase 4, so the following
            // arm uses pitch minus 0.3.
            if ((player.f_19797_ % 24 > 1) && (player.f_19797_ % 24 < 18)) {
                model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4F;
                model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
            }

            if ((player.f_19797_ % 24 > 2) && (player.f_19797_ % 24 < 8)) {
                model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3F;
                model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                // The lead arm is reset to a fixed pose only after the following arm has read it,
                // so the follower copies the animated pose and not the fixed one.
                model.f_102812_.f_104203_ = -0.3F;
                model.f_102812_.f_104204_ = 0F;
                model.f_102812_.f_104205_ = 0F;
            }
        } else {
            if ((player.f_19797_ % 24 > 1) && (player.f_19797_ % 24 < 18)) {
                model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4F;
                model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
            }

            if ((player.f_19797_ % 24 > 2) && (player.f_19797_ % 24 < 8)) {
                model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3F;
                model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                model.f_102811_.f_104203_ = -0.3F;
                model.f_102811_.f_104204_ = 0F;
                model.f_102811_.f_104205_ = 0F;
            }
        }
    }

    /**
     * Offhand use counts as active whenever the ability is.
     */
    public boolean isOffhandActive(LivingEntity entity) {
        return this.isActive(entity);
    }

    /**
     * Returns the real swing progress only in phases 2 to 17 of the same 24-tick cycle used by
     * setupAnimation, and 0 otherwise, so the offhand swing lines up with the mirrored arm pose.
     */
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        if ((player.f_19797_ % 24 > 1)
                && (player.f_19797_ % 24 < 18)) {
            return player.m_21324_(partialTicks);
        }
        return 0F;
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {

    }

    /**
     * Registers one controller named hidden_snakes, the same name the dispatcher's command
     * targets.
     */
    private static class BindingSnakeHandsAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> container) {
            container.add(
                    AzAnimationController.builder(this, "hidden_snakes").build()
            );
        }

        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility ability) {
            return ANIMATION;
        }
    }

    private static class BindingSnakeHandsDispatcher {
        private static final AzCommand HIDDEN_SNAKE_HANDS = AzCommand.create(
                "hidden_snakes",
                "hidden_snake_hands"
        );

        /**
         * Runs every action of the command on the client side against the ability's animator, and
         * returns early when no animator is attached yet.
         */
        public static void play(IAzAnimatedAbility ability) {
            if (ability.getAnimatorOrNull() == null) {
                return;
            }

            HIDDEN_SNAKE_HANDS.actions().forEach(action ->
                    action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }
}
