/*
 * Implements a stamina ability that lets a player strike living entities along their view and slam
 * them downward. It also draws an extended arm model on the client. onActivate stores the
 * multiplier-scaled impact damage on the player and starts the ability; update then hurts entities
 * in the view box and calls beginSlam, which writes owner, expiry and impact damage into each
 * victim's persistent data. A tick listener finds victims carrying that data and forces them down
 * each tick until they touch ground or land on another entity. applySlamImpact then deals impact
 * damage, adds effects and erases the data, while render hooks draw the arm in third and first
 * person and trigger its animation.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.Comparator;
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
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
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

import org.galnetor.anime.abilities.passives.ReverseScalePassive;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.jetbrains.annotations.NotNull;

public class ShapeTransformationStrikeAbility extends LegendsAssignableAbility implements IAzAnimatedAbility {
    /**
     * Keys in a victim's persistent data; the owner key also marks a slam as active, as
     * hasActiveSlam requires it.
     */
    private final String slamOwnerTag = "anime.shapeTransformationSlamOwner";
    private final String slamExpiresTag = "anime.shapeTransformationSlamExpires";
    /**
     * The same key is written on the caster by onActivate, holding the multiplier-scaled impact
     * damage.
     */
    private final String slamImpactDamageTag = "anime.shapeTransformationSlamImpactDamage";
    /**
     * Minimum downward speed forced on a slammed target on every tick of the slam.
     */
    private final float slamSpeed = 2.2f;
    private final float impactDamage = 15.0f;
    private final int impactEffectDuration = 40;
    private final int vulnerablePercent = 15;
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/kawaki_arm_extend.geo.json");
    public static final ResourceLocation TEXTURE =
            new ResourceLocation("anime", "textures/object/kawaki_arm_extension.png");
    public static final ResourceLocation ANIMATION =
            new ResourceLocation("anime", "animations/object/kawaki_arm_extension.animation.json");
    /**
     * Active ticks of the ability; the cooldown is derived from it in the constructor.
     */
    private int duration = 20;
    private int damage = 16;
    private int cooldown;
    private float range = 25;
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();
    // slam state is kept in the opponent's persistent data: who hit them, when the slam expires and the impact damage

    // Constructor
    public ShapeTransformationStrikeAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        // The cooldown includes the active time: 20 + 80 = 100 ticks, and the description shows
        // 100 - 20 = 80.
        cooldown = duration + 80;
        // slammed targets are ticked through a global living tick listener
        MinecraftForge.EVENT_BUS.addListener(this::tickSlammedEntity);
        // Render and animation hooks are registered only on the client distribution; every
        // constructed instance adds its own listeners.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
            MinecraftForge.EVENT_BUS.addListener((SetupAnimationEvent event) -> setupAnimation(event));
        }
    }

    // description
    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Augment your arm into a large club and slam the opponent downward. Hitting the ground or another entity deals 15 additional impact damage, applies Slowness IV and 15% Vulnerable for 2 seconds, and also damages any entity they collide with."));
        return list;
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(ability -> RenderType.m_110458_(TEXTURE))
                .setAnimatorProvider(KawakiArmExtensionAnimator::new)
                .build();
    }

    @Override
    public String getAnimationTag() {
        return AnimeAnimations.SHAPE_EXTENSION.getName();
    }

    @Override
    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    @Override
    public SoundEvent getCastSound(LivingEntity entity) {
        return SoundEvents.f_11836_;
    }

    // activate method
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> binds) {
        // Activation fails with a message unless the hand check passes; the message is sent only
        // where the level's f_46443_ flag is false, so one side sends it.
        if (!player.m_21205_().m_41619_()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Must have empty hand to perform task."));
            }
            return;
        }
        // The multiplier and adjusted cooldown are read before tryUse, which can stop the
        // activation with nothing stored on the player.
        float multiplier = ReverseScalePassive.getDamageMultiplier(player);
        int reverseScaleCooldown = ReverseScalePassive.getAdjustedCooldown(player, this.duration, this.cooldown);
        if (!ReverseScalePassive.tryUse(player, 20)) {
            return;
        }
        // Kept on the player so beginSlam can copy it to each victim; with a multiplier of 1.5 it
        // is 15 * 1.5 = 22.5, while strike damage becomes 16 * 1.5 = 24.
        player.getPersistentData().m_128350_(this.slamImpactDamageTag, this.impactDamage * multiplier);
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage * multiplier, reverseScaleCooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.SHAPE_EXTENSION);
    }

    // update method
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // Receives every living tick event; only a player with this ability active goes further.
        if (event.getEntity() instanceof Player player) {
            if (!isActive(player)) {
                return;
            }
            double distance = this.getRange(player);
            this.setDistance(player, distance, false);
            Vec3 viewVector = player.m_20252_(1.0f);
            // Strikes begin after tick 10 of the 20-tick duration and are searched again on each
            // later tick, so a target is slammed again whenever its hurt call succeeds.
            if (!player.m_9236_().f_46443_ && this.getCurrentTick(player) > 10) {
                // The search box is the player's box stretched along the view vector scaled by the
                // range, reaching 25 blocks ahead at the default range.
                AABB boundingBox = player.m_20191_().m_82369_(viewVector.m_82542_(distance, distance, distance));
                for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, boundingBox)) {
                    // Skips the caster, targets accepted by m_7307_, armor stands for which
                    // m_31677_ is true, and targets failing m_142582_.
                    if (target == player || player.m_7307_(target)) continue;
                    if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) continue;
                    if (!player.m_142582_((Entity) target)) continue;
                    // A slam starts only when the hurt call reports success, so a rejected hit
                    // leaves the target's movement untouched.
                    if (!target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, true, false), this.getDamage(player))) continue;
                    this.beginSlam(player, target);
                    LegendsSounds.playSoundAtEntity(target, LegendsSounds.HIT, 5.0f, 1.0f);
                }
            }
        }
    }

    // 0 - start slamming the target downward
    private void beginSlam(Player owner, LivingEntity target) {
        // The owner's identifier, an expiry 60 ticks past the current level time, and the owner's
        // stored impact damage are copied so the slam can run on the victim's own ticks.
        target.getPersistentData().m_128362_(this.slamOwnerTag, owner.m_20148_());
        target.getPersistentData().m_128356_(this.slamExpiresTag, target.m_9236_().m_46467_() + 60);
        target.getPersistentData().m_128350_(this.slamImpactDamageTag, owner.getPersistentData().m_128457_(this.slamImpactDamageTag));
        Vec3 movement = target.m_20184_();
        // Horizontal speed is cut to 35%, e.g. 1.0 becomes 0.35, and vertical speed is set to
        // -2.2.
        this.setSyncedVelocity(target, new Vec3(movement.f_82479_ * 0.35, -this.slamSpeed, movement.f_82481_ * 0.35));
        target.m_6853_(false);
        target.m_183634_();
    }

    // 1 - keep forcing the target down
    private void tickSlammedEntity(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        // Runs for every living entity on every tick, acting only where f_46443_ is false and a
        // live slam exists.
        if (!target.m_9236_().f_46443_ && this.hasActiveSlam(target)){
            this.tickSlammedTarget(target);
        }
    }

    // 2 - the check
    private boolean hasActiveSlam(LivingEntity target) {
        // Expiry is inclusive: a slam begun at time 100 expires at 160, is still active at 160 and
        // stops matching at 161.
        return target.getPersistentData().m_128403_(this.slamOwnerTag) && target.getPersistentData().m_128454_(this.slamExpiresTag) >= target.m_9236_().m_46467_();
    }

    // 3 - tick update
    private void tickSlammedTarget(LivingEntity target) {
        // A target failing m_6084_ has its slam data cleared so hasActiveSlam no longer matches
        // it.
        if (!target.m_6084_() || target.getPersistentData().m_128454_(this.slamExpiresTag) < target.m_9236_().m_46467_()) {
            this.clearSlam(target);
            return;
        }
        // The owner may be null; the collision search then excludes nothing extra, and impact
        // damage falls back to the victim's stored value.
        LivingEntity owner = this.getSlamOwner(target);
        LivingEntity collided = this.findSlamCollision(target, owner);
        boolean hitGround = this.hasGroundContact(target);
        // Either contact ends the slam with a single impact; landing on an entity also damages
        // that entity.
        if (hitGround || collided != null) {
            this.applySlamImpact(target, owner, collided);
            return;
        }
        Vec3 movement = target.m_20184_();
        // Horizontal speed decays to 85% per tick (1.0, 0.85, 0.7225), and downward speed is never
        // below 2.2: min(-1.0, -2.2) gives -2.2, while a faster -3.0 is kept.
        this.setSyncedVelocity(target, new Vec3(movement.f_82479_ * 0.85, Math.min(movement.f_82480_, -this.slamSpeed), movement.f_82481_ * 0.85));
        target.m_6853_(false);
        target.m_183634_();
    }

    // 4 - ground status
    private boolean hasGroundContact(LivingEntity target) {
        // Without the m_20096_ flag, contact still counts when the target is not moving up and its
        // box shifted 0.12 down fails the m_45756_ test.
        if (target.m_20096_()) {
            return true;
        }
        return target.m_20184_().f_82480_ <= 0.0 && !target.m_9236_().m_45756_((Entity) target, target.m_20191_().m_82386_(0.0, -0.12, 0.0));
    }

    // 5 - did he hit an entity below him
    private LivingEntity findSlamCollision(LivingEntity target, LivingEntity owner) {
        // Sweep depth follows the downward speed with a floor of 0.35: a vertical speed of -2.2
        // gives 2.2, while -0.1 or any upward speed gives 0.35.
        double downwardSweep = Math.max(0.35, Math.abs(Math.min(target.m_20184_().f_82480_, 0.0)));
        // The box is extended down by that depth and grown 0.15 on each horizontal side and 0.05
        // vertically.
        AABB sweptBox = target.m_20191_().m_82363_(0.0, -downwardSweep, 0.0).m_82377_(0.15, 0.05, 0.15);
        // Candidates exclude the target, the owner, entities failing m_6084_, armor stands with
        // m_31677_ true, and any whose f_82292_ exceeds the target's f_82289_ by more than 0.35;
        // the one nearest by m_20280_ wins, or null if none.
        return target.m_9236_().m_6443_(LivingEntity.class, sweptBox, other -> other != target && other != owner && other.m_6084_() && other.m_20191_().f_82292_ <= target.m_20191_().f_82289_ + 0.35 && (!(other instanceof ArmorStand stand) || !stand.m_31677_())).stream().min(Comparator.comparingDouble(target::m_20280_)).orElse(null);
    }

    // 6 get the owner
    private LivingEntity getSlamOwner(LivingEntity target) {
        // Returns null outside a ServerLevel, without an owner key, or when the lookup finds no
        // living entity.
        if (!(target.m_9236_() instanceof ServerLevel level) || !target.getPersistentData().m_128403_(this.slamOwnerTag)) {
            return null;
        }
        Entity owner = level.m_8791_(target.getPersistentData().m_128342_(this.slamOwnerTag));
        return owner instanceof LivingEntity living ? living : null;
    }

    // 7 - the collision | shockwave
    private void applySlamImpact(LivingEntity target, LivingEntity owner, LivingEntity collided) {
        // Only the slammed target receives the effects; a collided entity takes damage alone.
        this.hurtWithImpact(target, owner);
        this.applyImpactEffects(target);
        if (collided != null) {
            this.hurtWithImpact(collided, owner);
        }
        // Zeroing the speed before clearing keeps the forced downward motion from carrying on past
        // the impact.
        this.setSyncedVelocity(target, Vec3.f_82478_);
        if (target.m_9236_() instanceof ServerLevel level) {
            // Spawns 24 particles just above the target's position, spread 0.65 sideways and 0.15
            // vertically, with speed 0.08.
            level.m_8767_(ParticleTypes.f_123759_, target.m_20185_(), target.m_20186_() + 0.15, target.m_20189_(), 24, 0.65, 0.15, 0.65, 0.08);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11913_, target.m_5720_(), 0.8f, 0.75f);
        }
        // Clearing last means the next tick finds no slam, so the impact happens once.
        this.clearSlam(target);
    }

    // 8 - make the impact damage
    private void hurtWithImpact(LivingEntity victim, LivingEntity owner) {
        // Damage comes from the owner's current stored value when present, else the victim's copy,
        // else the base 15.
        float currentImpactDamage = owner != null && owner.getPersistentData().m_128441_(this.slamImpactDamageTag) ? owner.getPersistentData().m_128457_(this.slamImpactDamageTag) : this.getImpactDamage(victim);
        victim.f_20916_ = 0;
        if (owner != null) {
            // With a known owner, the bludgeoning source names them as attacker; otherwise a
            // source from the victim's m_269291_ sources is used.
            victim.m_6469_(LegendsDamageSource.bludgeoning(victim.m_9236_(), victim, owner, 40, true, true), currentImpactDamage);
        } else {
            victim.m_6469_(victim.m_269291_().m_268989_(), currentImpactDamage);
        }
    }

    // 9 - the impact
    private float getImpactDamage(LivingEntity victim) {
        return victim.getPersistentData().m_128441_(this.slamImpactDamageTag) ? victim.getPersistentData().m_128457_(this.slamImpactDamageTag) : this.impactDamage;
    }

    // 10 - sync the movement
    private void setSyncedVelocity(LivingEntity target, Vec3 movement) {
        // Players go through PlayerUtil.setVelocity with its flag set, others get their motion set
        // directly; both flags below are set true in every case.
        if (target instanceof Player player) {
            PlayerUtil.setVelocity(player, movement, true);
        } else {
            target.m_20256_(movement);
        }
        target.f_19812_ = true;
        target.f_19864_ = true;
    }

    // 11 - add the impact effect
    private void applyImpactEffects(LivingEntity target) {
        // Both effects last 40 ticks, i.e. 2 seconds; levels 4 and 15 match the Slowness IV and
        // 15% Vulnerable named in the description.
        LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
        LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.VULNERABLE.get(), 40, 15);
    }

    // 12 - clear the slam
    private void clearSlam(LivingEntity target) {
        // All three keys are removed, so no owner, expiry or damage value from this slam remains
        // on the target.
        target.getPersistentData().m_128473_(this.slamOwnerTag);
        target.getPersistentData().m_128473_(this.slamExpiresTag);
        target.getPersistentData().m_128473_(this.slamImpactDamageTag);
    }

    // Method to render the armor layer post
    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity living = event.getLivingEntity();
        // Drawn only while the ability is active, and only for player renderers, because the arm
        // transform needs a PlayerModel.
        if (!this.isActive(living)) {
            return;
        }
        if (!(event.getRenderer() instanceof PlayerRenderer renderer)) {
            return;
        }
        PoseStack stack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        // Here the animation is triggered on each render call before drawing.
        KawakiArmExtensionDispatcher.play(this);
        // Push and pop keep the arm transform from leaking into later layers; the model is placed
        // on the right arm, offset and slightly widened.
        stack.m_85836_();
        ((PlayerModel<?>) renderer.m_7200_()).m_6002_(HumanoidArm.RIGHT, stack);
        stack.m_85837_(-0.595, 0.05, -0.491);
        stack.m_85841_(1.02f, 1.0f, 1.02f);
        this.azRenderer.render(this, stack, bufferSource, event.getPackedLight());
        stack.m_85849_();
    }

    // Method to render the player hand post
    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();
        if (!this.isActive(player)) {
            return;
        }
        PoseStack stack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        stack.m_85836_();
        ((PlayerModel<?>) event.getRenderer().m_7200_()).m_6002_(HumanoidArm.RIGHT, stack);
        // First-person offsets and scale differ from the armor layer, and here the animation is
        // triggered after drawing.
        stack.m_85837_(-0.6000000238418579, 0.1, -0.53);
        stack.m_85841_(1.02f, 1.0f, 1.061f);
        this.azRenderer.render(this, stack, bufferSource, event.getPackedLight());
        KawakiArmExtensionDispatcher.play(this);
        stack.m_85849_();
    }

    private static class KawakiArmExtensionAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            // The single controller is named arm_extend, matching the controller name in the
            // dispatcher's command.
            controllers.add(AzAnimationController.builder(this, "arm_extend").build(), new AzAnimationController[0]);
        }

        @Override
        @NotNull
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }

    private static class KawakiArmExtensionDispatcher {
        /**
         * The command targets controller arm_extend to play extend; it is created once and reused
         * on every call.
         */
        private static final AzCommand START = AzCommand.create("arm_extend", "extend");

        public static void play(IAzAnimatedAbility ability) {
            // Nothing happens until the ability has an animator.
            if (ability.getAnimatorOrNull() == null) {
                return;
            }
            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }
}
