/*
 * Defines an ability that, while active, damages living entities around and in front of the
 * caster, removes hostile projectiles in its path, and draws an animated model at the caster's
 * hand. onActivate checks for chakra burn, starts or resumes the arm animation, resets the range
 * and passes duration, cost, damage, cooldown and range to LegendsAbilities.setAbility. update
 * then runs every living tick, growing the reach with the current tick and applying two damage
 * passes. range and soundCooldown live on the single ability object and are written by both
 * activation and ticking. On the client the constructor hooks the two render methods onto the
 * Forge event bus, and each render fires an animation command at the controller the nested
 * animator registers.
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
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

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
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class MassiveRasenganAbility extends LegendsAssignableAbility implements IRestictiveAbility, IAzAnimatedAbility {

    private static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/rasengan.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasengan.animation.json");
    /**
     * Active length in ticks, passed to setAbility and shown in the description.
     */
    private int duration = 40;
    private int damage = 10;
    /**
     * Set in the constructor to duration + 140, so 180 ticks with the default duration.
     */
    private int cooldown;
    /**
     * Current reach, held on the ability object rather than per player: reset to 10 on activation
     * and stepped to 15, 20 and 25 by update.
     */
    private float range = 10f;
    /**
     * Ticks until the hit sound may play again; lowered each active tick and set to 3 when the
     * sound plays, so with entities in reach it plays every third tick (set to 3 at tick t, back
     * to 0 and playing at t+3).
     */
    public int soundCooldown = 0;

    /**
     * Built from createRendererConfig when the ability object is created; both render hooks draw
     * through it.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();

    public MassiveRasenganAbility(String name, MobEffectCategory color, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, color, categoryType, type, cost);
        // Computed here because it depends on duration, which is already initialised at this
        // point.
        this.cooldown = duration + 140;

        // Render listeners are only registered on the physical client, where the
        // @OnlyIn(Dist.CLIENT) methods exist.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    @Override
    public String getAbbreviatedName() {
        return "Massive RSGN";
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        // The stored cooldown includes the active duration, so the shown rest period subtracts it:
        // 180 - 40 = 140 ticks.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range + "(Up to 25 Range when Fully Formed)"));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Create a Massive Rasengan that deals damage to all entities in a radius."));
        return list;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.RASENGAN;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> options) {
        // While the player has the chakra burn effect nothing starts: a server player gets a red
        // italic notice, and setAbility is not reached.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
        } else {
            // Re-activating while active on the server side resets the animation framework when
            // the player is flying and sprinting, or resumes it otherwise; first use, or any
            // client-side call, plays the aim animation for the main arm.
            if (this.isActive(player) && !player.m_9236_().f_46443_) {
                if (PlayerHelper.isFlying(player) && player.m_20142_()) {
                    AnimationHelper.resetFramework(player);
                } else AnimationHelper.resumeAnimation(player);
            } else {
                AnimationHelper.playAnimation(player, player.m_5737_() == HumanoidArm.LEFT ? LegendsAnimations.AIM_LEFT_ARM :
                        LegendsAnimations.AIM_RIGHT_ARM, 0x0B);
            }
            // Restores the base reach before handing values to setAbility, since update may have
            // left range at a larger step.
            range = 10f;
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), damage, cooldown, range);
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        super.resetTicks(entity, playSounds);
        // Casts to Player without a check, so this ability expects only players to be reset
        // through it.
        AnimationHelper.resetFramework((Player) entity);
    }

    @Override
    public double getRange(LivingEntity player) {
        return range;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity livingEntity = event.getEntity();
        if (livingEntity instanceof Player player) {
            if (isActive(player)) {
                soundCooldown--;
                // Range changes only at exact ticks and holds its value in between: ticks 10–19
                // use 15, 20–29 use 20, 30–37 use 25.
                if(getCurrentTick(player) == 10) {
                    range = 15f;
                }
                if(getCurrentTick(player) == 20) {
                    range = 20f;
                }
                if(getCurrentTick(player) == 30) {
                    range = 25f;
                }
                // After tick 37 range drops back to 10 and the damage passes below stop running.
                if(getCurrentTick(player) > 37) {
                    range = 10f;
                }

                if (getCurrentTick(player) <= 37) {
                    // Radius pass: the caster's box is inflated by range - 10, so at range 10 it
                    // finds only entities overlapping the caster's own box, and at 25 the box
                    // grows 15 blocks on each side. The list is unfiltered before the sound check,
                    // so the hit sound can play at the caster.
                    for (LivingEntity nearbyEntity : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(getRange(player) - 10))) {
                        if (soundCooldown <= 0) {
                            LegendsSounds.playSoundAtEntity(nearbyEntity, AnimeSounds.RASENGAN_HIT, 1.0f, 1.0f);
                            // The cooldown is reset only when the hit sound plays, so it plays for
                            // at most the first entity listed in that tick.
                            soundCooldown = 3;
                        }
                        // Targets must differ from the caster, be in its line of sight and not be
                        // allied; marker armor stands and animals tamed by the caster are skipped.
                        if (nearbyEntity != player && player.m_142582_(nearbyEntity) && !player.m_7307_(nearbyEntity)) {
                            if (!(nearbyEntity instanceof ArmorStand && ((ArmorStand) nearbyEntity).m_31677_())) {
                                if (nearbyEntity instanceof TamableAnimal && ((TamableAnimal) nearbyEntity).m_269323_() == player) {
                                    continue;
                                }
                                // Sounds and the effect (40 ticks, amplifier 2) follow only when
                                // hurt reports the damage as applied, and the effect is added only
                                // on the server side.
                                if (nearbyEntity.m_6469_(AnimeDamageSources.chakra(nearbyEntity.m_9236_(), nearbyEntity, player, 40, false, true), getDamage(player))) {
                                    LegendsSounds.playSoundAtEntity(nearbyEntity, SoundEvents.f_12323_, 1.5f, 1.0f);
                                    LegendsSounds.playSoundAtEntity(nearbyEntity, AnimeSounds.RASENGAN_HIT, 1.5f, 1.0f);
                                    if (!nearbyEntity.m_9236_().f_46443_) {
                                        LegendsAbilities.addEffect(nearbyEntity, MobEffects.f_19597_, 40, 2);
                                    }
                                }
                            }
                        }
                    }
                    // This local range shadows the field. Reach along the look direction grows
                    // with the tick: at tick 5 with range 10 it is 4 * 1 = 4; at tick 12 with
                    // range 15, 11 * 1.5 = 16.5 is clamped to 15. The else branch cannot be taken,
                    // since this block runs only for ticks up to 37.
                    double range = ((getCurrentTick(player) <= 37) ? Mth.m_14008_((getCurrentTick(player) - 1) * (this.getRange(player) / 10), 0, this.getRange(player)) : this.getRange(player));
                    // setDistance receives the swept reach computed above, not the range field.
                    this.setDistance(player, range, false);
                    Vec3 lookVector = player.m_20252_(1f);
                    Vec3 vec = lookVector.m_82542_(range, range, range);
                    // Stretches the caster's box along the look vector by the reach, giving the
                    // swept area for both the projectile and the entity checks below.
                    AABB aabb = player.m_20191_().m_82369_(vec);
                    List<Entity> projectiles = player.m_9236_().m_6249_(player, aabb, entity -> entity instanceof Projectile);
                    for (Entity entity : projectiles) {
                        if (entity instanceof Projectile) {
                            Projectile projectile = (Projectile) entity;
                            // A projectile is discarded only when it is not indestructible and its
                            // owner exists and is neither the caster nor an ally; ownerless
                            // projectiles are left alone.
                            if (!(entity instanceof IIndestructibleEntity) && (projectile.m_19749_() != null && projectile.m_19749_() != player && !player.m_7307_(projectile.m_19749_()))) {
                                entity.m_142687_(Entity.RemovalReason.DISCARDED);
                            }
                        }
                    }
                    // Forward pass with the same filters and damage as the radius pass, so an
                    // entity inside both areas goes through two hurt calls in one tick.
                    List<LivingEntity> nearbyEntities = player.m_9236_().m_45976_(LivingEntity.class, aabb);
                    for (LivingEntity nearbyEntity : nearbyEntities) {
                        if (nearbyEntity != player && player.m_142582_(nearbyEntity) && !player.m_7307_(nearbyEntity)) {
                            if (!(nearbyEntity instanceof ArmorStand && ((ArmorStand) nearbyEntity).m_31677_())) {
                                if (nearbyEntity instanceof TamableAnimal && ((TamableAnimal) nearbyEntity).m_269323_() == player) {
                                    continue;
                                }
                                if (nearbyEntity.m_6469_(AnimeDamageSources.chakra(nearbyEntity.m_9236_(), nearbyEntity, player, 40, false, true), getDamage(player))) {
                                    LegendsSounds.playSoundAtEntity(nearbyEntity, SoundEvents.f_12323_, 1.5f, 1.0f);
                                    LegendsSounds.playSoundAtEntity(nearbyEntity, AnimeSounds.RASENGAN_HIT, 1.5f, 1.0f);
                                    if (!nearbyEntity.m_9236_().f_46443_) {
                                        LegendsAbilities.addEffect(nearbyEntity, MobEffects.f_19597_, 40, 2);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity livingEntity = event.getLivingEntity();
        if (isActive(livingEntity)) {
            if (event.getRenderer() instanceof PlayerRenderer) {
                PoseStack poseStack = event.getPoseStack();
                MultiBufferSource bufferSource = event.getMultiBufferSource();
                // This push is matched by the pop after rendering, so the hand transform and
                // offset do not carry into later layers.
                poseStack.m_85836_();
                ((PlayerModel<?>) event.getRenderer().m_7200_()).m_6002_(livingEntity.m_5737_(), poseStack);
                poseStack.m_85837_(-0.575, 0.2, -0.5);
                azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());
                // Fires the massive_rasengan animation command on every frame the model is drawn.
                MassiveRasenganDispatcher.massive(this);
                poseStack.m_85849_();
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();
        if (isActive(player)) {
            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource bufferSource = event.getMultiBufferSource();
            poseStack.m_85836_();
            ((PlayerModel<?>) event.getRenderer().m_7200_()).m_6002_(player.m_5737_(), poseStack);
            // First-person offset, which differs from the third-person offset used in the armor
            // layer.
            poseStack.m_85837_(-0.60000002384185791, -0.5, -0.5);
            azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());
            MassiveRasenganDispatcher.massive(this);
            poseStack.m_85849_();
        }
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // Model and texture come from the static locations, and the animator provider builds a new
        // MassiveRasenganAnimator for the renderer.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType((ability) -> RenderType.m_110460_(TEXTURE, true))
                .setAnimatorProvider(MassiveRasenganAnimator::new)
                .build();
    }

    @Override
    public String getAnimationTag() {
        return "massive_rasengan_object";
    }

    @Override
    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    /**
     * Registers a single controller named base_controller, the name the dispatcher's command
     * targets; renaming either side breaks the link.
     */
    private static class MassiveRasenganAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }

    private static class MassiveRasenganDispatcher {
        private final static AzCommand MASSIVE = AzCommand.create("base_controller", "massive_rasengan");

        public static void massive(IAzAnimatedAbility ability) {
            // Runs each action of the command on the client side against the animator the ability
            // reports.
            MASSIVE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }
}
