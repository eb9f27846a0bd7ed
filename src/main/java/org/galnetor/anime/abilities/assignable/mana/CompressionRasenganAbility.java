/*
 * Runs a melee ability as a sequence of ticks inside update. At tick 15 there is a chance of
 * recoil on the user. On ticks 8 to 13 the user dashes, on ticks 7 to 10 a solid block ahead
 * explodes, and from tick 7 onward nearby entities take damage, with an extra slam hit while
 * m_20096_ is false. onActivate picks the grounded or slam animation and hands duration, cost,
 * damage, cooldown and range to LegendsAbilities.setAbility. update and the two client render
 * listeners read that state back through isActive and getCurrentTick. The render listeners draw an
 * animated model at the arm and send start, idle or end commands to the "base_controller"
 * controller.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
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
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class CompressionRasenganAbility extends LegendsAssignableAbility implements IRestictiveAbility, IAzAnimatedAbility, ISharinganCopyable {
    private static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/rasengan.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasengan.animation.json");

    /**
     * Active length in ticks. It is also the base the constructor adds to for cooldown, and
     * getDescription subtracts it back out, so changing it shifts both.
     */
    private int duration = 20;
    private int damage = 40;
    /**
     * Set in the constructor to duration + 220, which is 240 ticks with the defaults.
     */
    private int cooldown;
    private float range = 2.0f;
    /**
     * Lowered by 1 on every update and reset to 3 whenever a hit-sound path runs. A hit sound
     * plays only after it has dropped to 0 or below.
     */
    public int soundCooldown = 0;
    /**
     * A field initializer, so this runs during construction before the constructor body.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();

    public CompressionRasenganAbility(String name, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type, int cost) {
        super(name, category, abilityCategory, type, cost);
        cooldown = duration + 220;
        // Both render listeners are registered only when running on the client distribution,
        // matching their client-only handlers.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    /**
     * Builds the tooltip lines. Cooldown is shown without the active time: 240 - 20 = 220 ticks,
     * formatted by BookOfLegends.getTimeConverstion.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Create a Compressed Rasengan and Smash it into your opponent, piercing through there defences and causing slowness. This has a chance to cause severe recoil damage to the user(10 Damage), as it puts a strain on the user's arm."));
        return list;
    }

    public boolean getRestrictiveState(LivingEntity livingEntity) {
        // True only while the ability is active and its current tick is 0 through 19.
        return this.isActive(livingEntity) && this.getCurrentTick(livingEntity) < 20;
    }

    public SoundEvent getCastSound(LivingEntity livingEntity) {
        return AnimeSounds.RASENGAN;
    }

    public void onActivate(Player player, Map<Integer, Boolean> pressedKeys) {
        // Chakra Burn check
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer sp)
                sp.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            return;
        }

        // If m_20096_ is true, the RASENGAN animation plays. Otherwise RASENGAN_SLAM plays and 0.8
        // is added to the second motion component, which update offsets by subtracting 0.8 per
        // tick from tick 7 while the same check is false.
        if (player.m_20096_()) {
            AnimationHelper.playAnimation(player, AnimeAnimations.RASENGAN);
        } else {
            AnimationHelper.playAnimation(player, AnimeAnimations.RASENGAN_SLAM);
            player.m_20256_(player.m_20184_().m_82520_(0.0, 0.8, 0.0));
        }
        // Puts the player into the active state with this instance's values. isActive and
        // getCurrentTick, used by update and both render hooks, depend on this call.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
    }

    public double getRange(LivingEntity livingEntity) {
        // Radius for inflating the damage search box. The slam search adds 1.0 to it.
        return range + 0.0;
    }

    public void update(LivingEvent.LivingTickEvent event) {
        // The parent update runs before this method reads isActive and getCurrentTick.
        super.update(event);
        LivingEntity entity = event.getEntity();
        soundCooldown--;

        if (this.isActive(entity)) {
            // Recoil/strain — only at exactly tick 15
            Random randomStrain = new Random();
            // nextInt(100) < 25 holds for 25 of the 100 values. So on the single tick where the
            // current tick is 15, there is a one-in-four chance of 10 damage to the user, from a
            // chakra source that names the user on both sides.
            if (randomStrain.nextInt(100) < 25 && getCurrentTick(entity) == 15) {
                entity.m_6469_(
                        AnimeDamageSources.chakra(entity.m_9236_(), entity, entity, 20, false, false),
                        10);
                // The follow-up effect MobEffects.f_19597_ (20, 10) is added only when the level's
                // f_46443_ flag is false.
                if (!entity.m_9236_().f_46443_) {
                    LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 20, 10);
                }
            }

            // Dash forward (tick > 7 and < 14)
            if (getCurrentTick(entity) > 7 && getCurrentTick(entity) < 14) {
                // Skipped when EntityHelper.isMovementImpaired is true. Otherwise the look vector
                // times 2.2 is added to the first and third motion components, and the second is
                // divided by 5. For example, look (1, 0, 0) and motion (0.1, 0.5, 0) give (2.3,
                // 0.1, 0).
                if (!EntityHelper.isMovementImpaired(entity)) {
                    Vec3 lookAngle = entity.m_20154_();
                    double speed = 2.2;
                    entity.m_20334_(
                            entity.m_20184_().f_82479_ + lookAngle.f_82479_ * speed,
                            entity.m_20184_().f_82480_ / 5,
                            entity.m_20184_().f_82481_ + lookAngle.f_82481_ * speed
                    );
                }
            }

            // Explode on a solid block in front of the user — tick 7 to 10
            if (getCurrentTick(entity) >= 7 && getCurrentTick(entity) < 11) {
                // Checks the block next to the one holding m_146892_, in the m_6350_ direction. If
                // m_280555_ holds there and f_46443_ is false, a hit sound plays and a 1.5-power
                // MOB explosion goes off at that block. The window covers ticks 7 to 10, so this
                // can fire on four ticks in a row.
                BlockPos blockBelow = BlockPos.m_274446_(entity.m_146892_()).m_121945_(entity.m_6350_());
                if (entity.m_9236_().m_8055_(blockBelow).m_280555_() && !entity.m_9236_().f_46443_) {
                    LegendsSounds.playSoundAtEntity(entity, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
                    entity.m_9236_().m_254849_(entity, blockBelow.m_123341_(), blockBelow.m_123342_(), blockBelow.m_123343_(), 1.5F, Level.ExplosionInteraction.MOB);
                }
            }

            // Damage window — tick 7 onward
            if (getCurrentTick(entity) >= 7) {
                // Collects living entities inside the user's bounding box inflated by getRange,
                // which is 2.0 by default.
                for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(this.getRange(entity)))) {
                    // soundCooldown is reset to 3 for every entity found, while update only lowers
                    // it by 1. So the sound plays when contact begins, then not again until
                    // several updates pass with nothing found.
                    if (soundCooldown <= 0) {
                        LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
                    }
                    soundCooldown = 3;
                    // Damage needs all of these: the user is a Player, the tick is at most 25, the
                    // target is not the user, m_142582_ holds, m_7307_ fails, the target is not an
                    // ArmorStand with m_31677_ set, and it is not a TamableAnimal whose m_269323_
                    // is the user. This runs on every tick from 7, so one target can be hit on
                    // several ticks.
                    if (entity instanceof Player player && getCurrentTick(entity) <= 25 + 0 && target != player && player.m_142582_(target) && !player.m_7307_(target) && !(target instanceof ArmorStand arm && arm.m_31677_()) && !(target instanceof TamableAnimal tam && tam.m_269323_() == player)) {
                        target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, entity, 10, false, false), this.getDamage(entity));
                        // SONIC_BOOM particles are spawned only when the f_46443_ flag is true.
                        if (entity.m_9236_().f_46443_) {
                            entity.m_9236_().m_7106_((ParticleOptions) LegendsParticles.SONIC_BOOM.get(), entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(), 0.0, 0.0, 0.0);
                        }
                    }
                }

                // Still-in-air continuation (keep player moving down until ground)
                if (!entity.m_20096_() && entity instanceof Player player) {
                    // Subtracts 0.8 from the second motion component on every tick that m_20096_
                    // is false. This offsets the 0.8 that onActivate added for the slam variant.
                    entity.m_20256_(entity.m_20184_().m_82492_(0.0, 0.8, 0.0));
                    // Looks one block below m_20097_ through m_7495_. When that block passes
                    // m_280555_ and f_46443_ is false, the slam hit runs.
                    BlockPos blockBelow = entity.m_20097_().m_7495_();
                    if (!entity.m_9236_().f_46443_ && entity.m_9236_().m_8055_(blockBelow).m_280555_()) {
                        if (soundCooldown <= 0) {
                            LegendsSounds.playSoundAtEntity(entity, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
                        }
                        soundCooldown = 3;
                        // The slam search box is one block wider: 3.0 with the default range. The
                        // chakra source gets 60 instead of 10. The same target filters apply, but
                        // without the tick-25 limit.
                        for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(this.getRange(entity) + 1.0))) {
                            if (target != player && player.m_142582_(target) && !player.m_7307_(target) && !(target instanceof ArmorStand arm && arm.m_31677_()) && !(target instanceof TamableAnimal tam && tam.m_269323_() == player)) {
                                target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, entity, 60, false, false), this.getDamage(entity));
                            }
                        }
                    }
                    // This checks the block at m_20097_ itself, not the one below. It has no
                    // f_46443_ guard, so it runs on both sides.
                    if (entity.m_9236_().m_8055_(entity.m_20097_()).m_280555_()) {
                        RenderHelper.spawnParticleAtEntity(entity, ParticleTypes.f_123813_, 4, 0.5, 0.2f, 0.2f, 0.2f, 2.0, false);
                    }
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        // The parent render runs first. The model is drawn only for active entities whose renderer
        // is a PlayerRenderer.
        super.renderArmorLayerPost(event);
        LivingEntity entity = event.getLivingEntity();
        if (this.isActive(entity)) {
            if ((Object) event.getRenderer() instanceof PlayerRenderer renderer) {
                PoseStack stack = event.getPoseStack();
                MultiBufferSource bufferSource = event.getMultiBufferSource();
                stack.m_85836_();
                ((PlayerModel)renderer.m_7200_()).m_6002_(entity.m_5737_(), stack);
                stack.m_85837_(-0.575, 0.2, -0.5);
                this.azRenderer.render(this, stack, bufferSource, event.getPackedLight());
                // Picks the animation command by tick: start below 5, end above 15, idle
                // otherwise. For example, tick 3 sends start, 10 idle and 16 end. The command is
                // sent again on every frame drawn in that range.
                if (this.getCurrentTick(entity) < 5) {
                    CompressionRasenganDispatcher.start(this);
                } else if (this.getCurrentTick(entity) > 15) {
                    CompressionRasenganDispatcher.end(this);
                } else {
                    CompressionRasenganDispatcher.idle(this);
                }
                stack.m_85849_();
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();
        if (this.isActive(player)) {
            PoseStack stack = event.getPoseStack();
            MultiBufferSource bufferSource = event.getMultiBufferSource();
            stack.m_85836_();
            ((PlayerModel)event.getRenderer().m_7200_()).m_6002_(player.m_5737_(), stack);
            // Same steps as the armor-layer path, with a first-person offset of about (-0.6, 0.3,
            // -0.5).
            stack.m_85837_(-0.6000000238418579, 0.3, -0.5);
            this.azRenderer.render(this, stack, bufferSource, event.getPackedLight());
            if (this.getCurrentTick(player) < 5) {
                CompressionRasenganDispatcher.start(this);
            } else if (this.getCurrentTick(player) > 15) {
                CompressionRasenganDispatcher.end(this);
            } else {
                CompressionRasenganDispatcher.idle(this);
            }
            stack.m_85849_();
        }
    }

    public AzAbilityRendererConfig createRendererConfig() {
        // The animator given here registers "base_controller", the controller that every
        // dispatcher command targets.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE).setAnimatorProvider(CompressionRasenganAnimator::new).setRenderType(RenderType.m_110460_(TEXTURE, true)).build();
    }

    public String getAnimationTag() {
        return "compression_rasengan_object";
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    /**
     * Holds three commands for "base_controller". Each command's actions run with the CLIENT side
     * against whatever getAnimatorOrNull returns for the ability.
     */
    private static class CompressionRasenganDispatcher {
        protected static final AzCommand START = AzCommand.create("base_controller", "start");
        protected static final AzCommand IDLE = AzCommand.create("base_controller", "idle");
        protected static final AzCommand END = AzCommand.create("base_controller", "end");

        public static void start(IAzAnimatedAbility animatable) {
            START.actions().forEach((azAction) -> azAction.handle(AzDispatchSide.CLIENT, animatable.getAnimatorOrNull()));
        }

        public static void idle(IAzAnimatedAbility animatable) {
            IDLE.actions().forEach((azAction) -> azAction.handle(AzDispatchSide.CLIENT, animatable.getAnimatorOrNull()));
        }

        public static void end(IAzAnimatedAbility animatable) {
            END.actions().forEach((azAction) -> azAction.handle(AzDispatchSide.CLIENT, animatable.getAnimatorOrNull()));
        }
    }

    /**
     * Registers a single controller, whose name must match the dispatcher commands, and loads its
     * animations from ANIMATION.
     */
    private static class CompressionRasenganAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @NotNull
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return CompressionRasenganAbility.ANIMATION;
        }
    }
}
