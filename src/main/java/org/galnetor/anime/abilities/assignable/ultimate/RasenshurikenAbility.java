/*
 * Implements a timed jutsu ability. Activation refuses a wielder under Chakra Burn; otherwise it
 * plays the cast animation, registers the activation through setAbility, spawns two shadow clones
 * and clears flight mode. While the ability is active, the per-tick update runs phases keyed to
 * getCurrentTick: early restriction, wall explosions, a forward dash, and an area hit that applies
 * Chakra Burn, the same effect that blocks activation. On the client, two render listeners draw an
 * animated model at the player's arm and send start, idle or end commands to base_controller, the
 * single controller that RasenshurikenAnimator registers.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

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
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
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
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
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
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class RasenshurikenAbility extends LegendsAssignableAbility implements IRestictiveAbility, IAzAnimatedAbility {
    /**
     * The renderer config reads the model and texture, and the animator reads the animation file.
     */
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasenshuriken.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/rasenshuriken.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasenshuriken.animation.json");

    /**
     * Passed to setAbility as the active length. Every tick window used in update and in the
     * render listeners lies below this value of 26.
     */
    private int duration = 26;
    private int damage = 115;
    /**
     * The constructor sets this to duration plus 1200, giving 1226, so the value handed to
     * setAbility also covers the active time.
     */
    private int cooldown;
    /**
     * Used to enlarge the wielder's bounding box when gathering targets in update. It is also
     * shown in the description.
     */
    private float range = 8;
    public int soundCooldown = 0;
    /**
     * Built during field initialization from createRendererConfig. This one renderer per ability
     * instance serves every player that the listeners draw.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();

    public RasenshurikenAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
        this.cooldown = (int) duration + 1200;
        // The listeners handle client render events, so they are added only on a client
        // distribution and never on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }
    @Override
    public List<Component> getDescription() {
        // Lines are built in a fixed order from the current field values, so changing duration,
        // damage or range changes the text.
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_( ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_( ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion((int) this.duration)));
        // Shows cooldown minus duration, 1226 − 26 = 1200, rather than the full stored value.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion((int) this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Create a Rasenshuriken and Smash it into your opponent."));
        return list;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        // Restricts the wielder while active and below tick 13, which is before the wall-explosion
        // window (from 13) and the dash window (from 17) in update begin.
        return isActive(entity) && getCurrentTick(entity) < 13;
    }
    @Override
    public SoundEvent getCastSound(LivingEntity entity) {
        return (SoundEvent) AnimeSounds.RASENSHURIKEN;
    }
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> Isdown) {
        // Only a ServerPlayer gets the red italic notice. The early return skips the animation,
        // setAbility, the clones and the flight change, so nothing starts.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get()) == true) {
            if (player instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                serverPlayer.m_213846_(
                        Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        AnimationHelper.playAnimation((LivingEntity) player, AnimeAnimations.RASENSHURIKEN);
        // Starts the timed activation with duration, cost, damage, the combined cooldown and
        // range; update and the render listeners key off it through isActive and getCurrentTick.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        // The clones are spawned inside createShadowClone
        createShadowClone(player, ShadowCloneEntity.Type.RASENGAN_LEFT);
        // If the capability is absent, ifPresent does nothing and flight mode stays as it was.
        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent((playerData) -> {
            final ILegendsPlayer cap = (ILegendsPlayer) playerData;
            if (cap.isInFlightMode()) {
                cap.setFlightMode(false);
            }
        });
    }

    @Override
    public double getRange(LivingEntity entity) {
        return range;
    }

    @Override
    public float getDamage(LivingEntity entity) {
        return damage;
    }

    @Override
    public void update(final LivingEvent.LivingTickEvent event) {
        super.update(event);
        final LivingEntity living = event.getEntity();
        if (isActive(living)) {
            // Each tick from 17 to 24 adds 3.5 times the look vector's horizontal parts to the
            // velocity and keeps a fifth of the vertical speed. For example, a still wielder with
            // look vector (0, 0, 1) gets velocity (0, 0, 3.5). The dash is skipped when movement
            // is impaired.
            if (getCurrentTick(living) > 16 && getCurrentTick(living) < 25 && !EntityHelper.isMovementImpaired(living)) {
                final Vec3 vec = living.m_20154_();
                final double boost = 3.5;
                living.m_20334_(living.m_20184_().f_82479_ + vec.f_82479_ * boost, living.m_20184_().f_82480_ / 5, living.m_20184_().f_82481_ + vec.f_82481_ * boost);
            }
            // Each tick from 13 to 19 checks the block next to the eye position in the facing
            // direction. When the state check passes, the server plays the hit sound and sets off
            // a 1.5-strength explosion there, so the same spot can blow up on several ticks.
            if (getCurrentTick(living) >= 13 && getCurrentTick(living) < 20) {
                final BlockPos block = BlockPos.m_274446_(living.m_146892_()).m_121945_(living.m_6350_());
                if (living.m_9236_().m_8055_(block).m_280555_() && !living.m_9236_().f_46443_) {
                    LegendsSounds.playSoundAtEntity(living, AnimeSounds.RASENGAN_HIT, 1.0f, 1.0f);
                    living.m_9236_().m_254849_(living, (double)block.m_123341_(), (double)block.m_123342_(), (double)block.m_123343_(), 1.5f,Level.ExplosionInteraction.MOB);
                }
            }
            if (getCurrentTick(living) > 17 && getCurrentTick(living) < 26) {
                // The candidates come from the wielder's box enlarged by getRange, 8 by default.
                // The wielder lies inside its own box, which is why the self check below is
                // needed.
                for (final LivingEntity target : living.m_9236_().m_45976_(LivingEntity.class, living.m_20191_().m_82400_(getRange(living)))) {
                    // A wielder that is not a Player skips every target, so only players deal the
                    // area hit.
                    if (!(living instanceof Player player)) {
                        continue;
                    }
                    if (target == player) {
                        continue;
                    }
                    if (!player.m_142582_(target)) {
                        continue;
                    }
                    if (player.m_7307_(target)) {
                        continue;
                    }
                    // The filters also skip armor stands whose flag check is true and tamable
                    // animals whose owner is this player.
                    if (target instanceof ArmorStand && ((ArmorStand)target).m_31677_()) {
                        continue;
                    }
                    if (target instanceof TamableAnimal && ((TamableAnimal)target).m_269323_() == player) {
                        continue;
                    }
                    // Damage is getDamage (115) through a chakra damage source. The hit sound and
                    // the two effects follow only when the hurt call returns true. The effects are
                    // applied only on the server, and Chakra Burn (100, 10) then makes the
                    // target's own onActivate refuse.
                    if (target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, living, 40, false, false), getDamage(living))) {
                        LegendsSounds.playSoundAtEntity(target,AnimeSounds.RASENGAN_HIT, 1.0f, 1.0f);
                        if (!target.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(target, (MobEffect) MobEffects.f_19597_, 40, 5);
                            LegendsAbilities.addEffect(target, (MobEffect)AnimeAbilities.CHAKRA_BURN.get(), 100, 10);
                        }
                    }
                    // Here player and living are the same entity. Its velocity is zeroed after
                    // every listed target, hit or not, which cancels the dash added earlier in the
                    // same tick whenever anyone is in range from tick 18 to 24.
                    player.m_20256_(Vec3.f_82478_);
                    living.m_20256_(Vec3.f_82478_);
                    // The particle effect is spawned only on the client, once per target that
                    // passes the filters.
                    if (living.m_9236_().f_46443_) {
                        living.m_9236_().m_7106_((ParticleOptions)LegendsParticles.SONIC_BOOM.get(), living.m_20185_(), living.m_20186_() + 1.5, living.m_20189_(), 0.0, 0.0, 0.0);
                    }
                }
            }
        }
    }

    // Spawns two shadow clones side by side in front of the owner; always returns null
    public static ShadowCloneEntity createShadowClone(Player owner, ShadowCloneEntity.Type type) {
        if (owner.m_9236_().f_46443_) {
            return null; // Ensure the clones are only spawned on the server side
        }

        // Calculate the center position directly in front of the player
        float yaw = (float) Math.toRadians(owner.m_146908_());
        double spawnDistance = 1.0; // Distance from the player to spawn the clones

        // The base point is spawnDistance ahead along the owner's yaw. The clones are then shifted
        // sideways from it, perpendicular to that direction.
        Vec3 baseSpawnPosition = owner.m_20182_()
                .m_82520_(-Math.sin(yaw) * spawnDistance,
                        0, // No vertical offset
                        Math.cos(yaw) * spawnDistance);

        // Calculate offsets for side-by-side positioning
        Vec3 leftOffset = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw)).m_82541_().m_82490_(0.5);
        // With yaw 0, the base point is the owner's position plus (0, 0, 1), leftOffset is (-0.5,
        // 0, 0) and rightOffset is (0.5, 0, 0), so the clones stand 1 block apart. Both offset
        // vectors already have unit length before normalizing.
        Vec3 rightOffset = new Vec3(Math.cos(yaw), 0, Math.sin(yaw)).m_82541_().m_82490_(0.5);

        // Create the left clone
        ShadowCloneEntity leftClone = new ShadowCloneEntity(owner.m_9236_(), owner.m_20148_(), type);
        Vec3 leftSpawnPosition = baseSpawnPosition.m_82549_(leftOffset);
        leftClone.m_6034_(leftSpawnPosition.f_82479_, leftSpawnPosition.f_82480_, leftSpawnPosition.f_82481_);
        // Each clone copies the owner's yaw and pitch so it faces the same way. onActivate passes
        // RASENGAN_LEFT, and both clones receive that same type.
        leftClone.m_146922_(owner.m_146908_());
        leftClone.m_146926_(owner.m_146909_());
        // The clone is added to the owner's level only after its position and rotation are set.
        owner.m_9236_().m_7967_(leftClone);

        // Create the right clone
        ShadowCloneEntity rightClone = new ShadowCloneEntity(owner.m_9236_(), owner.m_20148_(), type);
        Vec3 rightSpawnPosition = baseSpawnPosition.m_82549_(rightOffset);
        rightClone.m_6034_(rightSpawnPosition.f_82479_, rightSpawnPosition.f_82480_, rightSpawnPosition.f_82481_);
        rightClone.m_146922_(owner.m_146908_());
        rightClone.m_146926_(owner.m_146909_());
        owner.m_9236_().m_7967_(rightClone);
        return null;
    }

    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity livingEntity = event.getLivingEntity();
        if (isActive(livingEntity) && (event.getRenderer() instanceof PlayerRenderer renderer)) {
            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource multiBufferSource = event.getMultiBufferSource();
            poseStack.m_85836_();
            ((PlayerModel) renderer.m_7200_()).m_6002_(livingEntity.m_5737_(), poseStack);
               // Moves from the arm's attachment point to where the model sits in third person.
               poseStack.m_85837_(-0.575, 0.2, -0.5);
            this.azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
            // Picks a command on every frame from the current tick: 0 to 5 sends start, 6 to 18
            // sends idle, and above 18 sends end. The end phase therefore begins one tick after
            // the area hit in update starts.
            if (getCurrentTick(livingEntity) <= 5) {
                RasenshurikenDispatcher.start(this);
            } else if (getCurrentTick(livingEntity) > 18) {
                RasenshurikenDispatcher.end(this);
            } else {
                RasenshurikenDispatcher.idle(this);
            }
            poseStack.m_85849_();
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();
        if (isActive((LivingEntity) player)) {
            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource multiBufferSource = event.getMultiBufferSource();
            poseStack.m_85836_();
            ((PlayerModel)((PlayerRenderer)event.getRenderer()).m_7200_()).m_6002_(player.m_5737_(), poseStack);
               poseStack.m_85837_(-0.6f, 0.3, -0.5);
            this.azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
            if (getCurrentTick((LivingEntity) player) <= 5) {
                RasenshurikenDispatcher.start(this);
            } else if (getCurrentTick((LivingEntity) player) > 18) {
                RasenshurikenDispatcher.end(this);
            } else {
                RasenshurikenDispatcher.idle(this);
            }
            poseStack.m_85849_();
        }
    }
    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // The render type is built from the texture, and the animator provider constructs a
        // RasenshurikenAnimator whose controller receives the dispatcher's commands.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE).setRenderType(ability -> RenderType.m_110460_(TEXTURE, true)).setAnimatorProvider(RasenshurikenAnimator::new).build();
    }
    @Override
    public String getAnimationTag() {
        return "rasenshuriken_object";
    }

    @Override
    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> azAnimator) {
    }

    /**
     * Holds three prebuilt commands. Each method runs one command's actions on the client side
     * against the animator returned by the ability.
     */
    private static class RasenshurikenDispatcher {
        /**
         * All three commands name base_controller, the only controller that RasenshurikenAnimator
         * registers, so renaming it on one side breaks the other.
         */
        private static final AzCommand START = AzCommand.create("base_controller", "start");
        private static final AzCommand IDLE = AzCommand.create("base_controller", "idle");
        private static final AzCommand END = AzCommand.create("base_controller", "end");
        public static void start(IAzAnimatedAbility ability) {
            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
        public static void idle(IAzAnimatedAbility ability) {
            IDLE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
        public static void end(IAzAnimatedAbility ability) {
            END.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }

    /**
     * Registers that single controller and returns the same animation file for every ability it
     * animates.
     */
    private static class RasenshurikenAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(
                    AzAnimationController.builder(this, "base_controller")
                            .build()
            );
        }
        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility ability) {
            return ANIMATION;
        }
    }
}
