/*
 * Implements a charge-and-release jutsu. Activation starts a hold phase, and the length of that
 * hold sets the damage, the reach and the lunge distance; letting go starts a timed release that
 * dashes or dives, hurts nearby entities and can blow up blocks. Slam mode is picked once, when
 * charging begins, from m_20096_, and is kept in the ability's attack flag; every later hold,
 * release and animation step reads it back. onHoldRelease computes the release damage and distance
 * and stores them, and executeRelease reads those stored values. Hit and impact cooldowns live in
 * the entity's persistent data and are counted down in update.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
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
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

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
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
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
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class RasenganAbility extends LegendsAssignableAbility implements IRestictiveAbility, IAzAnimatedAbility, IOffhandAbility {
    protected static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");
    protected static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("anime", "textures/jutsu/rasengan.png");
    protected static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasengan.animation.json");

    /**
     * Keys for the two per-entity countdowns in persistent data. The hit timer gates the damage
     * sweep in executeRelease and the impact timer gates the block blasts, so each sweep or blast
     * can repeat at most once per interval.
     */
    private static final String TAG_HIT_COOLDOWN = "anime.rasengan_hit_cd";
    private static final String TAG_IMPACT_COOLDOWN = "anime.rasengan_impact_cd";

    /**
     * All tick counts below are in game ticks. Charge is clamped to maxChargeTicks (200), while
     * holdTickCap (72000) is only handed to setAbility as the hold length.
     */
    private int maxChargeTicks = 200;
    private int holdTickCap = 72000;
    private int releaseDuration = 20;
    /**
     * A hold shorter than minReleaseCharge (10 ticks) is cancelled in onHoldRelease with
     * earlyReleaseCooldown instead of releasing. It is also the point where getChargeProgress
     * starts above 0.
     */
    private int minReleaseCharge = 10;
    private int cooldownBuffer = 100;
    private int earlyReleaseCooldown = 20;
    private int hitInterval = 8;
    private int impactInterval = 8;
    private int releaseMoveTicks = 8;
    /**
     * Movement and wall impact run on release ticks 1 to releaseMoveTicks (8). The damage sweep
     * and the slam impact run from releaseDamageStartTick (4) up to tick 10.
     */
    private int releaseDamageStartTick = 4;
    /**
     * These static fields are shared by every instance. Each min/max pair is scaled by the same
     * charge progress.
     */
    private static float minDamage = 20.0F;
    private static float maxDamage = 50F;
    private static float range = 2F;
    private static float maxRange = 3.5F;
    private static float baseReleaseDistance = 1.1F;
    private static float maxReleaseDistance = 2.4F;

    /**
     * releaseDuration plus cooldownBuffer, 20 + 100 = 120 ticks, passed to setAbility when a hold
     * starts.
     */
    private int cooldown;
    protected final AzAbilityRenderer azRenderer = createAbilityRenderer();

    public RasenganAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        this.cooldown = releaseDuration + cooldownBuffer;

        // Render listeners are registered only on a client distribution, so a dedicated server
        // never touches the client-only render events.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    protected ResourceLocation getTextureLocation() {
        return DEFAULT_TEXTURE;
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + minDamage + " - " + maxDamage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Charge Time: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.maxChargeTicks)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Release Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.releaseDuration)));
        // Shows cooldownBuffer (100 ticks) as the cooldown value.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldownBuffer)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range + " - " + maxRange));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Hold to charge a Rasengan, then release to rush forward or slam downward."));
        return list;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isHolding(entity);
    }

    @Override
    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.RASENGAN;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        // While the m_21023_ check on CHAKRA_BURN passes, activation ends here with no state
        // change; only a ServerPlayer is sent the red message.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        this.activateHoldState(player);
        // Once the hold has started, flight mode is switched off on the Legends capability if it
        // was on.
        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(capability -> {
            ILegendsPlayer cap = (ILegendsPlayer) capability;
            if (cap.isInFlightMode()) {
                cap.setFlightMode(false);
            }
        });
    }

    /**
     * Below 10 charge ticks the base range of 2 is used. Otherwise progress from getChargeProgress
     * picks a value between 2 and 3.5; for example, 105 ticks gives progress 0.5.
     */
    @Override
    public double getRange(LivingEntity entity) {
        int chargeTicks = this.getRelevantChargeTicks(entity);
        if (chargeTicks < this.minReleaseCharge) {
            return range;
        }

        float progress = this.getChargeProgress(chargeTicks);
        return Mth.m_14179_(progress, range, maxRange);
    }

    /**
     * During release this returns the damage stored by onHoldRelease, which already includes the
     * Karma Seal bonus, and falls back to minDamage if none was stored. Outside release it
     * previews the charged damage, which is 0 below the minimum charge.
     */
    @Override
    public float getDamage(LivingEntity entity) {
        if (this.isReleasing(entity)) {
            float storedDamage = super.getDamage(entity);
            return storedDamage > 0.0F ? storedDamage : minDamage;
        }

        int chargeTicks = this.getRelevantChargeTicks(entity);
        if (chargeTicks < this.minReleaseCharge) {
            return 0.0F;
        }

        return this.getChargedDamage(entity, chargeTicks);
    }

    /**
     * Returning true lets the framework keep draining the cost attribute for as long as the hold
     * lasts.
     */
    @Override
    public boolean shouldDrainAttributeWhileHolding(LivingEntity entity) {
        return true;
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        this.activateHoldState(entity);
        return true;
    }

    /**
     * The charge is clamped to 1..200 and stored so that getRelevantChargeTicks can read it during
     * release. A charge under 10 ticks resets the animation and ticks and applies the 20-tick
     * early cooldown. Otherwise the damage with the Karma Seal bonus and the lunge distance are
     * stored, and the attack animation that matches the slam flag is played.
     */
    @Override
    public void onHoldRelease(LivingEntity entity, int chargeTicks) {
        int clampedCharge = Mth.m_14045_(chargeTicks, 1, this.maxChargeTicks);
        this.setChargeTicks(entity, clampedCharge, true);

        if (clampedCharge < this.minReleaseCharge) {
            if (entity instanceof Player player) {
                AnimationHelper.resetFramework(player);
            }
            this.resetTicks(entity, false);
            this.setCooldown(entity, this.earlyReleaseCooldown, true);
            this.setMaxCooldown(entity, this.earlyReleaseCooldown, true);
            return;
        }

        float chargedDamage = this.getChargedDamage(entity, clampedCharge);
        this.setDamage(entity, KarmaSealAbility.applyJutsuDamageBonus(entity, chargedDamage), true);
        this.setDistance(entity, this.getReleaseDistance(clampedCharge), true);

        if (entity instanceof Player player) {
            AnimationHelper.playAnimation(player, this.isSlamMode(entity)
                    ? AnimeAnimations.RASENGAN_SLAM_ATTACK
                    : AnimeAnimations.RASENGAN_ATTACK);
        }
    }

    /**
     * Gives 20 ticks for charges of at least 10 and 0 otherwise, which matches the early-cancel
     * branch of onHoldRelease.
     */
    @Override
    public int getReleaseDuration(LivingEntity entity, int chargeTicks) {
        return chargeTicks >= this.minReleaseCharge ? this.releaseDuration : 0;
    }

    /**
     * The start animation from beginCharge owns the first 3 hold ticks; after that the loop
     * animation is replayed every tick. In slam mode, the m_20242_ flag is reapplied and motion
     * and f_19789_ are zeroed each tick, which holds the caster in place in midair while charging.
     */
    @Override
    public void executeHold(LivingEntity entity) {
        if (entity instanceof Player player && this.getCurrentTick(entity) > 3) {
            AnimationHelper.playAnimation(player, this.isSlamMode(entity)
                    ? AnimeAnimations.RASENGAN_SLAM_LOOP
                    : AnimeAnimations.RASENGAN_LOOP);
        }
        if (this.isSlamMode(entity)) {
            entity.m_20242_(true);
            entity.m_20334_(0.0D, 0.0D, 0.0D);
            entity.f_19789_ = 0.0F;
        } else {
            entity.m_20242_(false);
        }
    }

    @Override
    public void executeRelease(LivingEntity entity) {
        // The release runs in stages keyed by tick: the cast sound on tick 1, a lunge and wall
        // blast on ticks 1 to 8, and a damage sweep and slam ground impact on ticks 4 to 10.
        boolean slam = this.isSlamMode(entity);
        int tick = this.getCurrentTick(entity);

        if (tick == 1) {
            LegendsSounds.playSoundAtEntity(entity, this.getCastSound(entity), 1.0F, 1.0F);
        }

        // Motion is set outright from the look vector, not added. A forward rush damps the current
        // vertical speed to 15 %. A slam dives at no less than 1.05; for example, a stored
        // distance of 2.4 gives a vertical speed of -2.16 and a horizontal speed of 1.68, while
        // 1.1 gives -0.99, which is raised to -1.05. f_19864_ is set so the new velocity is
        // applied to the entity.
        if (tick <= this.releaseMoveTicks && !EntityHelper.isMovementImpaired(entity)) {
            Vec3 look = entity.m_20154_();
            double moveSpeed = this.getDistance(entity);
            double yMotion = slam ? -Math.max(1.05D, moveSpeed * 0.9D) : entity.m_20184_().f_82480_ * 0.15D;
            double horizontalSpeed = slam ? moveSpeed * 0.7D : moveSpeed;

            entity.m_20334_(look.f_82479_ * horizontalSpeed, yMotion, look.f_82481_ * horizontalSpeed);
            entity.f_19864_ = true;
        }

        // The hover flag set during a slam hold is cleared on every release tick so the dive is
        // not held up, and f_19789_ is zeroed along with it.
        if (slam) {
            entity.m_20242_(false);
            entity.f_19789_ = 0.0F;
        }

        // Checks the block one step past eye level in the facing direction. If m_280555_ holds
        // there, the server plays the hit sound and creates a 1.5-strength explosion. The impact
        // timer is set on both sides, so no further wall blast happens for 8 ticks.
        if (tick <= this.releaseMoveTicks && this.canImpact(entity)) {
            BlockPos block = BlockPos.m_274446_(entity.m_146892_()).m_121945_(entity.m_6350_());
            if (entity.m_9236_().m_8055_(block).m_280555_()) {
                if (!entity.m_9236_().f_46443_) {
                    LegendsSounds.playSoundAtEntity(entity, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
                    entity.m_9236_().m_254849_(entity, block.m_123341_(), block.m_123342_(), block.m_123343_(), 1.5F, Level.ExplosionInteraction.MOB);
                }
                this.setTimer(entity, TAG_IMPACT_COOLDOWN, this.impactInterval);
            }
        }

        // Collects living entities inside the caster's box grown by the current range. Each target
        // that canHit accepts is hurt with the stored release damage.
        if (tick >= this.releaseDamageStartTick && tick <= 10 && this.canDamage(entity)) {
            boolean dealtDamage = false;
            for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(this.getRange(entity)))) {
                if (!this.canHit(entity, target)) {
                    continue;
                }

                float damage = this.getDamage(entity);
                // The chakra damage source is built with 40 when the Karma Seal stage is 2 or
                // higher and with 20 otherwise.
                int chakraDamage = KarmaSealAbility.getKarmaStage(entity) >= 2 ? 40 : 20;
                if (target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, entity, chakraDamage, false, false), damage)) {
                    if (!entity.m_9236_().f_46443_) {
                        LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
                    }
                    dealtDamage = true;
                }
            }

            // The hit cooldown starts only if some target actually took damage. With an 8-tick
            // interval, a sweep that lands on tick 4 blocks the rest of the 4..10 window.
            if (dealtDamage) {
                if (entity.m_9236_().f_46443_) {
                    entity.m_9236_().m_7106_(LegendsParticles.SONIC_BOOM.get(), entity.m_20185_(), entity.m_20186_() + 1.5D, entity.m_20189_(), 0.0D, 0.0D, 0.0D);
                }
                this.setTimer(entity, TAG_HIT_COOLDOWN, this.hitInterval);
            }
        }

        // The slam impact needs an m_280555_ block under the caster's position. It hurts every
        // valid target in a box widened by range + 3.5 horizontally and 1.5 vertically, and pushes
        // each damaged target 0.8 away horizontally and 0.25 upward.
        if (slam && tick >= this.releaseDamageStartTick && tick <= 10 && this.canImpact(entity)) {
            BlockPos block = entity.m_20097_().m_7495_();
            if (!entity.m_9236_().f_46443_ && entity.m_9236_().m_8055_(block).m_280555_()) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
                LegendsSounds.playSoundAtEntity(entity, LegendsSounds.SHOCKWAVE, 0.9F, 1.0F);
                for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82377_(this.getRange(entity) + 3.5D, 1.5D, this.getRange(entity) + 3.5D))) {
                    if (!this.canHit(entity, target)) {
                        continue;
                    }
                    if (target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, entity, 40, false, false), this.getDamage(entity))) {
                        Vec3 push = target.m_20182_().m_82546_(entity.m_20182_());
                        // A target that sits at the caster's own position gives an offset with no
                        // direction to normalize, so it takes damage but gets no push.
                        if (push.m_82556_() > 1.0E-4D) {
                            push = push.m_82541_().m_82490_(0.8D);
                            target.m_5997_(push.f_82479_, 0.25D, push.f_82481_);
                            target.f_19864_ = true;
                        }
                    }
                }
                // This impact timer is set only inside the server branch. The particle burst below
                // is not gated by that branch.
                this.setTimer(entity, TAG_IMPACT_COOLDOWN, this.impactInterval);
            }

            if (entity.m_9236_().m_8055_(entity.m_20097_()).m_280555_()) {
                RenderHelper.spawnParticleAtEntity(entity, ParticleTypes.f_123813_, 4, 0.5D, 0.2F, 0.2F, 0.2F, 2.0D, false);
                RenderHelper.spawnParticleAtEntity(entity, LegendsParticles.SONIC_BOOM.get(), 8, 1.1D, 0.35F, 0.1F, 0.35F, 1.1D, false);
            }
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // super.update runs first; then both cooldowns drop by one per living tick and stop at
        // zero.
        super.update(event);
        LivingEntity entity = event.getEntity();
        this.tickTimer(entity, TAG_HIT_COOLDOWN);
        this.tickTimer(entity, TAG_IMPACT_COOLDOWN);
    }

    /**
     * Besides the base reset, the slam flag, the m_20242_ flag and both timers are cleared and the
     * player animation framework is reset, so a cancelled or finished cast leaves no hover or
     * pending cooldown behind.
     */
    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        super.resetTicks(entity, playSounds);
        this.clearState(entity);
        if (entity instanceof Player player) {
            AnimationHelper.resetFramework(player);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);

        // Draws the model in third person on the arm picked by m_5737_. The model is positioned by
        // that arm's m_6002_ transform, then an offset, then the charge scale. The push and pop
        // pair keeps these transforms from leaking into later layers.
        LivingEntity living = event.getLivingEntity();
        if (!this.isActive(living) || !(event.getRenderer() instanceof PlayerRenderer renderer)) {
            return;
        }

        PoseStack stack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        stack.m_85836_();
        ((PlayerModel<?>) renderer.m_7200_()).m_6002_(living.m_5737_(), stack);
        stack.m_85837_(-0.575D, 0.2D, -0.5D);

        this.applyChargeScale(stack, living);
        this.azRenderer.render(this, stack, bufferSource, event.getPackedLight());
        this.dispatchRasenganObjectAnimation(living);

        stack.m_85849_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        Player player = event.getPlayer();
        // The first-person model is drawn only in the right-hand pass, so it appears once per
        // frame. It uses a slightly different offset from the armor layer.
        if (!this.isActive(player) || event.getSide() != HumanoidArm.RIGHT) {
            return;
        }

        PoseStack stack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        stack.m_85836_();
        ((PlayerModel<?>) event.getRenderer().m_7200_()).m_6002_(player.m_5737_(), stack);
        stack.m_85837_(-0.6F, 0.3D, -0.5D);

        this.applyChargeScale(stack, player);
        this.azRenderer.render(this, stack, bufferSource, event.getPackedLight());
        this.dispatchRasenganObjectAnimation(player);

        stack.m_85849_();
    }

    /**
     * Uses the RasenganAnimator, whose single controller is the one the dispatcher commands
     * target.
     */
    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, getTextureLocation())
                .setRenderType(ability -> RenderType.m_110460_(DEFAULT_TEXTURE, true))
                .setAnimatorProvider(RasenganAnimator::new)
                .build();
    }

    /**
     * Subclasses get their own tag from their class name, for example "RasenganAbility_object".
     */
    @Override
    public String getAnimationTag() {
        return this.getClass().getSimpleName() + "_object";
    }

    @Override
    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    /**
     * The ability is registered with the hold cap, the default cost, a damage of 0, the 120-tick
     * cooldown and the base range. beginCharge must then run to fix slam mode and clear the
     * previous cast's values.
     */
    protected void activateHoldState(LivingEntity entity) {
        LegendsAbilities.setAbility(entity, this, this.holdTickCap, this.getDefaultCost(), 0.0F, this.cooldown, range);
        this.beginCharge(entity);
    }

    /**
     * Slam is chosen when m_20096_ is false. The slam branch sets the m_20242_ flag, adds 0.8 to
     * vertical motion and zeroes f_19789_; the ground branch clears the flag. Stored damage and
     * charge ticks are zeroed so that getDamage during a later release does not read a stale
     * value.
     */
    protected void beginCharge(LivingEntity entity) {
        boolean slam = !entity.m_20096_();
        this.setSlamMode(entity, slam);
        this.clearTimers(entity);

        if (entity instanceof Player player) {
            AnimationHelper.playAnimation(player, slam
                    ? AnimeAnimations.RASENGAN_SLAM_START
                    : AnimeAnimations.RASENGAN_START);
        }

        if (slam) {
            entity.m_20242_(true);
            entity.m_20256_(entity.m_20184_().m_82520_(0.0D, 0.8D, 0.0D));
            entity.f_19789_ = 0.0F;
        } else {
            entity.m_20242_(false);
        }

        this.setDamage(entity, 0.0F, true);
        this.setChargeTicks(entity, 0, true);
    }

    protected float getChargedDamage(LivingEntity entity, int chargeTicks) {
        float progress = this.getChargeProgress(chargeTicks);
        return Mth.m_14179_(progress, minDamage, maxDamage);
    }

    protected float getReleaseDistance(int chargeTicks) {
        float progress = this.getChargeProgress(chargeTicks);
        return Mth.m_14179_(progress, baseReleaseDistance, maxReleaseDistance);
    }

    /**
     * The charge is clamped to 10..200 and mapped to 0..1, so (105 - 10) / 190 gives 0.5, anything
     * at or below 10 gives 0, and anything at or above 200 gives 1.
     */
    protected float getChargeProgress(int chargeTicks) {
        int clamped = Mth.m_14045_(chargeTicks, this.minReleaseCharge, this.maxChargeTicks);
        return (float) (clamped - this.minReleaseCharge) / (float) (this.maxChargeTicks - this.minReleaseCharge);
    }

    /**
     * Uses the stored charge while releasing and the live hold tick while holding, both clamped to
     * 0..200, and 0 when neither phase is active.
     */
    protected int getRelevantChargeTicks(LivingEntity entity) {
        if (this.isReleasing(entity)) {
            return Mth.m_14045_(this.getChargeTicks(entity), 0, this.maxChargeTicks);
        }
        if (this.isHolding(entity)) {
            return Mth.m_14045_(this.getCurrentTick(entity), 0, this.maxChargeTicks);
        }
        return 0;
    }

    /**
     * Scales the model from 0.85 with no charge to 1.5 at full charge; for example, 100 ticks
     * gives 0.5 progress and a scale of 1.175.
     */
    protected void applyChargeScale(PoseStack stack, LivingEntity entity) {
        float visualProgress = Mth.m_14036_((float) this.getRelevantChargeTicks(entity) / (float) this.maxChargeTicks, 0.0F, 1.0F);
        float scale = 0.85F + visualProgress * 0.65F;
        stack.m_85841_(scale, scale, scale);
    }

    /**
     * Called on each render pass. It sends "start" during the first 3 hold ticks, "end" from
     * release tick 7 onward and "idle" otherwise.
     */
    protected void dispatchRasenganObjectAnimation(LivingEntity entity) {
        if (this.isHolding(entity) && this.getCurrentTick(entity) <= 3) {
            RasenganDispatcher.start(this);
        } else if (this.isReleasing(entity) && this.getCurrentTick(entity) >= 7) {
            RasenganDispatcher.end(this);
        } else {
            RasenganDispatcher.idle(this);
        }
    }

    // Slam mode is stored in the ability's attack flag.
    protected boolean isSlamMode(LivingEntity entity) {
        return this.getAttack(entity);
    }

    protected void setSlamMode(LivingEntity entity, boolean slam) {
        this.setAttack(entity, slam, true);
    }

    /**
     * Excludes the attacker itself, targets for which m_7307_ holds, armor stands with m_31677_
     * set, tamable animals whose m_269323_ is the attacker, and targets for which m_142582_ fails.
     */
    protected boolean canHit(LivingEntity attacker, LivingEntity target) {
        if (target == attacker) {
            return false;
        }
        if (attacker.m_7307_(target)) {
            return false;
        }
        if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
            return false;
        }
        if (target instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == attacker) {
            return false;
        }
        if (!attacker.m_142582_(target)) {
            return false;
        }
        return true;
    }

    protected boolean canDamage(LivingEntity entity) {
        return this.getTimer(entity, TAG_HIT_COOLDOWN) <= 0;
    }

    protected boolean canImpact(LivingEntity entity) {
        return this.getTimer(entity, TAG_IMPACT_COOLDOWN) <= 0;
    }

    /**
     * A missing key reads as 0, so a fresh entity can always hit and impact.
     */
    protected int getTimer(LivingEntity entity, String key) {
        return entity.getPersistentData().m_128451_(key);
    }

    protected void setTimer(LivingEntity entity, String key, int ticks) {
        entity.getPersistentData().m_128405_(key, ticks);
    }

    /**
     * Decrements only while positive, so the timer rests at 0 and never goes negative.
     */
    protected void tickTimer(LivingEntity entity, String key) {
        int timer = this.getTimer(entity, key);
        if (timer > 0) {
            entity.getPersistentData().m_128405_(key, timer - 1);
        }
    }

    protected void clearTimers(LivingEntity entity) {
        this.setTimer(entity, TAG_HIT_COOLDOWN, 0);
        this.setTimer(entity, TAG_IMPACT_COOLDOWN, 0);
    }

    protected void clearState(LivingEntity entity) {
        entity.m_20242_(false);
        this.setAttack(entity, false, true);
        this.clearTimers(entity);
    }

    @Override
    public boolean isOffhandActive(LivingEntity livingEntity) {
        return this.isActive(livingEntity);
    }

    /**
     * Keeps the offhand swing progress at 0 while the ability is active.
     */
    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float v) {
        return 0;
    }

    /**
     * Registers a single controller named "base_controller" that plays the animation file in
     * ANIMATION.
     */
    protected static class RasenganAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @Override
        public @NotNull ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }

    /**
     * Each command targets "base_controller" and is applied client-side to the ability's current
     * animator, as given by getAnimatorOrNull.
     */
    protected static class RasenganDispatcher {
        protected static final AzCommand START = AzCommand.create("base_controller", "start");
        protected static final AzCommand IDLE = AzCommand.create("base_controller", "idle");
        protected static final AzCommand END = AzCommand.create("base_controller", "end");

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
}
