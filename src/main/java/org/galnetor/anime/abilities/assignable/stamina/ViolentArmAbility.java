/*
 * Runs a stamina ability with two casts, chosen when it is activated. The first is a forward
 * arm-claw punch that pushes the user along its look direction and damages nearby targets over a
 * short window of ticks. The second, used when crouching on the ground, is a leap-and-slam that
 * spawns a ChaosBloomEntity and damages targets in a circle. The CHAOS_BLOOM_CAST effect marks
 * which cast is running: its presence sends update, the renderers and getRestrictiveState down the
 * slam path, and its amplifier records the landing tick. The leap heading is kept in the player's
 * persistent data between onActivate and the tick updates, and resetTicks clears both the effect
 * and those keys.
 */
package org.galnetor.anime.abilities.assignable.stamina;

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
import com.tihyo.legends.sekclib.util.PlayerUtil;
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
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.passives.ReverseScalePassive;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.ChaosBloomEntity;
import org.galnetor.anime.util.AnimeFxHelper;
import org.jetbrains.annotations.NotNull;

public class ViolentArmAbility extends LegendsAssignableAbility  implements IAzAnimatedAbility, IRestictiveAbility {

    /**
     * Length in ticks of the slam cast. It is passed to setAbility in place of duration and bounds
     * the CHAOS_BLOOM_CAST effect.
     */
    public static final int CHAOS_BLOOM_DURATION = 30;

    /**
     * Before this cast tick the player keeps leaping forward. From this tick on, the slam may land
     * and getRestrictiveState can report true.
     */
    private static final int CHAOS_BLOOM_DIVE_TICK = 6;
    /**
     * Number of ticks after landing during which the player is held in place and stays restricted.
     */
    private static final int CHAOS_BLOOM_IMPACT_TICKS = 4;
    /**
     * Horizontal multiplier applied to the stored unit heading, both for the launch and while the
     * leap lasts.
     */
    private static final double CHAOS_BLOOM_LEAP_SPEED = 0.85;
    /**
     * Persistent-data keys for the horizontal heading taken at activation, so each tick leaps in
     * the same direction even if the player turns.
     */
    private static final String BLOOM_DIRECTION_X = "anime.chaosBloomDirectionX";
    private static final String BLOOM_DIRECTION_Z = "anime.chaosBloomDirectionZ";

    /**
     * Base values for the punch. cooldown is filled in by the constructor from duration.
     */
    private int duration = 20;
    private int damage = 8;
    private int cooldown;
    private float range = 3.5f;

    public static final float CHAOS_BLOOM_RANGE = 4.5f;

    public static final ResourceLocation MODEL = new ResourceLocation("anime","geo/kawaki_arm_claw.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/object/kawaki_arm_claw.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/object/kawaki_arm_claw.animation.json");

    /**
     * Built once per ability instance from createRendererConfig and shared by both render
     * listeners.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();

    private final ResourceLocation bladeClawSlashFx = ResourceLocation.fromNamespaceAndPath("anime", "kawaki_bladeclaw_slash");
    private final ResourceLocation clawImpactFx = ResourceLocation.fromNamespaceAndPath("anime", "kawaki_claw_impact");
    public ViolentArmAbility(String name, MobEffectCategory effectCategory, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, effectCategory, categoryType, type, cost);
        // The stored cooldown includes the cast time: 20 + 60 = 80. getDescription subtracts
        // duration again to show 60.
        this.cooldown = this.duration + 60;

        // The render listeners are registered only on the client distribution, matching the
        // @OnlyIn(Dist.CLIENT) handlers below.
        if (FMLEnvironment.dist == Dist.CLIENT){
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "Melee Damage + " + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // With the defaults this shows 80 - 20 = 60 ticks, the wait after the cast ends.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "The user enlarges their fist and stretches their arm out, swinging in a long range punch. Crouch on the ground to perform Burial Arm Attack: leap a short distance forward and slam down, erupting thorns around the landing point."));

        return list;
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // The render type is built from the same TEXTURE, and each renderer gets a fresh
        // KawakiArmClawAnimator.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(ability -> RenderType.m_110458_(TEXTURE))
                .setAnimatorProvider(KawakiArmClawAnimator::new).build();
    }

    /**
     * Animator with one controller named "arm_claw", the name the dispatcher's command targets. It
     * always loads ANIMATION, whatever ability is passed.
     */
    private static class KawakiArmClawAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(
                    AzAnimationController.builder(this, "arm_claw")
                            .build()
            );
        }

        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility azAnimatedAbility) {
            return ANIMATION;
        }

    }

    private static class KawakiArmClawDispatcher {
        /**
         * Command that plays the "slash" animation on the "arm_claw" controller.
         */
        private static final AzCommand START = AzCommand.create("arm_claw", "slash");

        public static void play(IAzAnimatedAbility ability) {
            // Does nothing until the ability has an animator, so it can be called from render code
            // before one exists.
            if (ability.getAnimatorOrNull() == null) {
                return;
            }

            START.actions().forEach(action ->
                    action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull())
            );
        }
    }

    @Override
    public int getDamage(Player player) {
        // Melee damage plus 8, with any fraction cut off by the int cast; for example 5.5 + 8 =
        // 13.5 becomes 13.
        return (int) (EntityHelper.getMeleeDamage(player) + this.damage);
    }

    @Override
    public String getAnimationTag() {
        return AnimeAnimations.VIOLANT_ARM.getName();
    }

    @Override
    public SoundEvent getCastSound(LivingEntity player) {
        return LegendsSounds.HEALING;
    }


    @Override
    public void onActivate(Player player, Map<Integer, Boolean> params) {
        // The cast is refused while the hand is not empty. The chat message is sent only when
        // f_46443_ is false, so it appears once rather than from both sides.
        if (!player.m_21205_().m_41619_()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Must have empty hand to perform task."));
            }
            return;
        }

        // The slam is chosen only when both checks hold at activation, matching the
        // crouch-on-ground text in the description. Otherwise the punch runs.
        boolean chaosBloom = player.m_6047_() && player.m_20096_();
        int castDuration = chaosBloom ? CHAOS_BLOOM_DURATION : this.duration;
        float damage = this.getDamage(player) * ReverseScalePassive.getDamageMultiplier(player);
        // The base cooldown passed on is castDuration + 80 - 20: 80 for the punch and 90 for the
        // slam, before ReverseScalePassive adjusts it.
        int cooldown = ReverseScalePassive.getAdjustedCooldown(player, castDuration, castDuration + this.cooldown - this.duration);
        // If ReverseScalePassive.tryUse refuses, the ability's ticks are reset and nothing is
        // registered.
        if (!ReverseScalePassive.tryUse(player, 12)) {
            resetTicks(player, false);
            return;
        }

        // Registers the cast with the damage already scaled by the passive, and with range 4.5 for
        // the slam or 3.5 for the punch.
        LegendsAbilities.setAbility(player, this, castDuration, getDefaultCost(), damage, cooldown, chaosBloom ? CHAOS_BLOOM_RANGE : this.range);
        if (chaosBloom) {
            // The marker effect lasts one tick longer than the cast, so isChaosBloom is still true
            // on its final tick.
            LegendsAbilities.addEffect(player, AnimeAbilities.CHAOS_BLOOM_CAST.get(), castDuration + 1, 0);
            // The heading is built with the first angle fixed at zero, so it has no vertical part.
            // Only its x and z are stored.
            Vec3 direction = Vec3.m_82498_(0.0F, player.m_146908_());
            player.getPersistentData().m_128347_(BLOOM_DIRECTION_X, direction.f_82479_);
            player.getPersistentData().m_128347_(BLOOM_DIRECTION_Z, direction.f_82481_);
            // Launch tick: horizontal speed 0.85 along the heading and 0.42 upward.
            moveChaosBloom(player, new Vec3(direction.f_82479_ * CHAOS_BLOOM_LEAP_SPEED, 0.42, direction.f_82481_ * CHAOS_BLOOM_LEAP_SPEED));
            AnimationHelper.resetFramework(player);
        } else {
            // Clears any marker left from an earlier slam, so update and the renderers treat this
            // cast as a punch.
            player.m_21195_(AnimeAbilities.CHAOS_BLOOM_CAST.get());
            AnimationHelper.playAnimation(player, AnimeAnimations.VIOLANT_ARM);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // Only players with this ability active are handled. Other entities go no further than
        // super.update.
        if (!(event.getEntity() instanceof Player player) || !this.isActive(player)) return;

        if (isChaosBloom(player)) {
            updateChaosBloom(player);
            return;
        }

        Vec3 lookVector = player.m_20154_();

        // Push strength is 0.7 when both m_20142_ and m_20096_ are false, and 0.6 otherwise.
        double pushPower = !player.m_20142_() && !player.m_20096_() ? 0.7f : 0.6f;

        if (!EntityHelper.isMovementImpaired(player)) {
            // On each tick up to 5 the push is added to the current velocity, so it builds up over
            // those ticks instead of replacing it.
            if (this.getCurrentTick(player) <= 5) {
                player.m_20334_(
                        player.m_20184_().f_82479_ + lookVector.f_82479_ * pushPower,
                        player.m_20184_().f_82480_,
                        player.m_20184_().f_82481_ + lookVector.f_82481_ * pushPower
                );
            }
        }

        // Sound and slash effect fire once, on tick 5, just before the hit window opens.
        if (this.getCurrentTick(player) == 5) {
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SLASH, 5f, 1f);
            AnimeFxHelper.playEntityEffect(player, bladeClawSlashFx);
        }

        // Hit window covers ticks 6 through 13. A target can be hit on each of those ticks
        // whenever m_6469_ accepts the damage.
        if (this.getCurrentTick(player) > 5 && this.getCurrentTick(player) < 14) {

            // Candidates are the entities in the player's bounding box grown by getRange, which is
            // the value registered in setAbility.
            for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
                if (entity == player) continue;

                // Targets must pass m_142582_ and are skipped for m_7307_, for armor stands where
                // m_31677_ is true, and for tamed animals owned by this player.
                if (player.m_142582_(entity)){
                    if(player.m_7307_(entity)) continue;
                    if(entity instanceof ArmorStand armorStand){
                        if(armorStand.m_31677_()) continue;
                    }
                    if (entity instanceof TamableAnimal animal){
                        if (animal.m_269323_() == player) continue;
                    }

                    //Hit Confirm
                    if (entity.m_6469_(player.m_9236_().m_269111_().m_269075_(player),super.getDamage(player))) {
                        // The impact effects, slowness and bleeding follow only when the damage
                        // call returned true. The damage value is super.getDamage, not the
                        // melee-based override above.
                        AnimeFxHelper.playEntityEffect(entity, clawImpactFx);
                        LegendsSounds.playSoundAtEntity(entity, LegendsSounds.SLASHED, 5f, 1f);
                        LegendsSounds.playSoundAtEntity(entity, LegendsSounds.BLEED, 5f, 1f);
                        if (!entity.m_9236_().f_46443_) {
                            // The effect is 40 ticks at amplifier 4, and is added only when
                            // f_46443_ is false.
                            LegendsAbilities.addEffect(entity, MobEffects.f_19597_,40,4);
                        }
                        if(EntityHelper.hasBlood(entity)) EntityHelper.setBleeding(entity,80);

                    }
                }

            }

        }

    }

    /**
     * The slam is identified only by the marker effect being present, so removing the effect
     * switches every caller back to the punch path.
     */
    private boolean isChaosBloom(LivingEntity entity) {
        return entity.m_21023_(AnimeAbilities.CHAOS_BLOOM_CAST.get());
    }

    private void updateChaosBloom(Player player) {
        // The slam's movement and landing run only when f_46443_ is false.
        if (player.m_9236_().f_46443_) return;

        int currentTick = getCurrentTick(player);
        CompoundTag data = player.getPersistentData();
        int landingTick = getChaosBloomLandingTick(player);
        // A nonzero landing tick means the slam has landed. For the next 4 ticks horizontal motion
        // is zeroed and vertical speed is clamped to at most 0; after that the method does
        // nothing.
        if (landingTick > 0) {
            if (currentTick < landingTick + CHAOS_BLOOM_IMPACT_TICKS) {
                // For example, a vertical speed of 0.2 becomes 0.0, while -0.5 is kept.
                moveChaosBloom(player, new Vec3(0.0, Math.min(0.0, player.m_20184_().f_82480_), 0.0));
            }
            return;
        }

        // Runs every tick until landing, including the dive.
        player.m_183634_();

        double directionX = data.m_128459_(BLOOM_DIRECTION_X);
        double directionZ = data.m_128459_(BLOOM_DIRECTION_Z);
        // Leap phase: the stored heading times 0.85, keeping the current vertical speed so gravity
        // shapes the arc.
        if (currentTick < CHAOS_BLOOM_DIVE_TICK) {
            moveChaosBloom(player, new Vec3(directionX * CHAOS_BLOOM_LEAP_SPEED, player.m_20184_().f_82480_, directionZ * CHAOS_BLOOM_LEAP_SPEED));
        } else if (player.m_20096_()) {
            // The landing tick is kept in the cast effect's amplifier
            LegendsAbilities.addEffect(player, AnimeAbilities.CHAOS_BLOOM_CAST.get(), getMaxTicks(player) - currentTick + 1, currentTick + 1);
            // The player is stopped before the thorns spawn and the area damage is dealt.
            moveChaosBloom(player, Vec3.f_82478_);
            performChaosBloom(player);
        } else {
            // Still airborne after the dive tick: the player is forced down at -0.9 with a slow
            // 0.3 drift along the heading.
            moveChaosBloom(player, new Vec3(directionX * 0.3, -0.9, directionZ * 0.3));
        }

    }

    /**
     * Sets velocity outright. m_6853_(false) is called first whenever the new vertical speed is
     * positive.
     */
    private void moveChaosBloom(Player player, Vec3 velocity) {
        if (velocity.f_82480_ > 0.0) {
            player.m_6853_(false);
        }

        // When f_46443_ is true the velocity is set on the entity directly. Otherwise it goes
        // through PlayerUtil.setVelocity.
        if (player.m_9236_().f_46443_) {
            player.m_20256_(velocity);
        } else {
            PlayerUtil.setVelocity(player, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, true);
        }

        // Both flags are set after every velocity change, on either side.
        player.f_19812_ = true;
        player.f_19864_ = true;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity player) {
        // Restriction applies only during an active slam from the dive tick on.
        if (!this.isActive(player) || !isChaosBloom(player) || getCurrentTick(player) < CHAOS_BLOOM_DIVE_TICK) return false;

        int landingTick = getChaosBloomLandingTick(player);
        // It holds until landing (landingTick 0) and for the impact ticks after; with landingTick
        // 10, ticks 6 to 13 are restricted.
        return landingTick == 0 || getCurrentTick(player) < landingTick + CHAOS_BLOOM_IMPACT_TICKS;
    }

    private int getChaosBloomLandingTick(LivingEntity player) {
        MobEffectInstance cast = player.m_21124_(AnimeAbilities.CHAOS_BLOOM_CAST.get());
        // Returns 0 without the effect, the same as "not yet landed".
        return cast == null ? 0 : cast.m_19564_();
    }

    private void performChaosBloom(Player player) {
        // Thorns spawn at the player's feet, turned to match the player's m_146908_ angle.
        ChaosBloomEntity thorns = new ChaosBloomEntity(player.m_9236_());
        thorns.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0f);
        player.m_9236_().m_7967_(thorns);
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, player.m_5720_(), 1.4f, 0.8f);
        }

        // The search box reaches 4.5 horizontally and 1.5 vertically. The squared-distance check
        // below then keeps only a circle inside it.
        for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82377_(CHAOS_BLOOM_RANGE, 1.5, CHAOS_BLOOM_RANGE))) {
            double dx = entity.m_20185_() - player.m_20185_();
            double dz = entity.m_20189_() - player.m_20189_();
            // For example, a target at dx 4, dz 3 gives 25, which is above 4.5² = 20.25, so it is
            // skipped even though it lies inside the box.
            if (entity == player || !entity.m_6084_() || entity.m_5833_() || player.m_7307_(entity) || !player.m_142582_(entity) || dx * dx + dz * dz > CHAOS_BLOOM_RANGE * CHAOS_BLOOM_RANGE) continue;
            if (entity instanceof ArmorStand armorStand && armorStand.m_31677_()) continue;
            if (entity instanceof TamableAnimal animal && animal.m_269323_() == player) continue;

            // Unlike the punch, this is a single hit at landing. Slowness and bleeding are applied
            // only if the damage was accepted.
            if (entity.m_6469_(player.m_9236_().m_269111_().m_269075_(player), super.getDamage(player))) {
                LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 40, 4);
                if (EntityHelper.hasBlood(entity)) {
                    EntityHelper.setBleeding(entity, 80);
                }
                AnimeFxHelper.playEntityEffect(entity, clawImpactFx);
                LegendsSounds.playSoundAtEntity(entity, LegendsSounds.SLASHED, 2f, 0.8f);
            }
        }
    }

    @Override
    public void resetTicks(LivingEntity liventity, boolean showMessage) {
        // The flag is read before the effect is removed below; read afterward it would always be
        // false and the framework reset would be skipped.
        boolean chaosBloom = isChaosBloom(liventity);
        super.resetTicks(liventity, showMessage);
        liventity.m_21195_(AnimeAbilities.CHAOS_BLOOM_CAST.get());
        // The heading keys are dropped so a later slam never reuses a stale direction.
        liventity.getPersistentData().m_128473_(BLOOM_DIRECTION_X);
        liventity.getPersistentData().m_128473_(BLOOM_DIRECTION_Z);
        if (chaosBloom && liventity instanceof Player player) {
            AnimationHelper.resetFramework(player);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);

        LivingEntity livingEntity = event.getLivingEntity();

        // The claw model is drawn only for the punch; during the slam nothing extra is rendered.
        if (!this.isActive(livingEntity) || isChaosBloom(livingEntity)) return;

        if (!(event.getRenderer() instanceof PlayerRenderer)) return;

        PoseStack matrixStack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();

        PlayerRenderer playerRenderer = ((PlayerRenderer) event.getRenderer());

        // The slash command is dispatched on every rendered frame while the punch is active.
        KawakiArmClawDispatcher.play(this);

        // Push and pop keep the arm transform, offset and scale from leaking into later rendering.
        matrixStack.m_85836_();
        playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, matrixStack);
        // Offset and slight x/z scale fit the claw model onto the right arm in third person.
        matrixStack.m_85837_(-0.595, 0.05, -0.491);

        matrixStack.m_85841_(1.02f,1f,1.02f);


        azRenderer.render(this,matrixStack,bufferSource, event.getPackedLight());
        matrixStack.m_85849_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        Player player = event.getPlayer();

        if (!this.isActive(player) || isChaosBloom(player)) return;

        PoseStack matrixStack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();

        matrixStack.m_85836_();
        event.getRenderer().m_7200_().m_6002_(HumanoidArm.RIGHT, matrixStack);
        // The first-person offsets differ slightly from the third-person ones above.
        matrixStack.m_85837_(-0.6f, 0.05d, -0.501d);

        matrixStack.m_85841_(1.02f,1f,1.02f);

        azRenderer.render(this,matrixStack,bufferSource, event.getPackedLight());

        // Here the animation is dispatched after rendering, whereas the armor layer dispatches it
        // before rendering.
        KawakiArmClawDispatcher.play(this);


        matrixStack.m_85849_();
    }

    @Override
    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {

    }

}
