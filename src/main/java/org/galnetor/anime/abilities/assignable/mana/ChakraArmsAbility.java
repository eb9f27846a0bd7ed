/*
 * Runs a channelled barrage. While it is active, each tick ramps a reach outward, plays swing and
 * jab sounds, emits particles ahead of a server player and damages living targets in a box
 * stretched along the view direction. From tick 20 on, a second, wider pass also hits, knocks back
 * harder and adds an extra effect. On the client the instance registers two render listeners that
 * draw an AzureLib model on the third-person armor layer and on the first-person hand, and they
 * restart its animation through the nested dispatcher at tick 1. The nested animator supplies the
 * single controller and the animation file that the renderer uses.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.ParticleHelper;
import org.galnetor.anime.util.VectorUtils;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class ChakraArmsAbility extends LegendsAssignableAbility implements IAzAnimatedAbility {
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/chakra/chakra_arms.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/chakra/chakra_arms.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/object/chakra_arms.animation.json");

    /**
     * Set in the constructor to duration + 100, which is 125 ticks; the description subtracts
     * duration again to show the 100-tick wait.
     */
    private int cooldown;
    private int duration = 25;
    private int damage = 8;
    private float range = 20;

    private final AzAbilityRenderer azRenderer;

    public ChakraArmsAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType executionType, int cost) {
        super(name, category, categoryType, executionType, cost);

        this.azRenderer = createAbilityRenderer();
        this.cooldown = duration + 100;

        // Listeners are added only in a client environment, so the render methods are never
        // registered on a dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHand);
        }
    }

    public List<Component> getDescription() {
        List<Component> lore = new ArrayList<>();
        lore.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        // The damage shown is the literal 3 * 8 = 24 and does not follow the damage field.
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + (int) 3 * 8));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        // Subtracting duration from cooldown leaves the wait after the effect ends: 125 - 25 = 100
        // ticks.
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));

        lore.add(Component.m_237113_(" "));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Unleash a barrage of chakra-imbued punches that deal damage and weaken enemies."));

        return lore;
    }


    public String getAnimationTag() {
        return "chakra_arms";
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {

    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> arr) {
        // Stores duration, cost, damage, cooldown and range for the player; the animation start
        // that follows does nothing when no animator is attached.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);

        ChakraArmsDispatcher.start(this);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (event.getEntity() instanceof Player player && isActive(player)) {

            if (player instanceof ServerPlayer) {
                this.pummelParticle((ServerPlayer) player);
            }

            // Reach grows over the first ticks, then stays at full range
            double currentRange = getCurrentTick(player) < 10 ?
                    Mth.m_14008_((getCurrentTick(player) - 1) * (getRange(player) / 10.0), 0.0, getRange(player)) :
                    getRange(player);

            // With a stored range of 20, tick 1 gives 0, tick 5 gives 8 and tick 9 gives 16, and
            // from tick 10 the full 20 applies; the clamp keeps the value between 0 and range. The
            // same value also sizes the hit box below.
            setDistance(player, currentRange, false);

            // Swing plays on every even tick and the jab on every fourth, so on ticks like 4 and 8
            // both sounds play.
            if (getCurrentTick(player) % 2 == 0) {
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1.5f, 1.0f);
            }
            if (getCurrentTick(player) % 4 == 0) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.STRONG_JAB, 1.5f, 1.0f);
            }

            Vec3 direction = player.m_20252_(1F);

            if (!player.m_9236_().f_46443_) {
                // The player's box is stretched toward the view direction scaled by currentRange,
                // so early ticks reach only a short way and the reach grows with the ramp.
                AABB hitArea = player.m_20191_().m_82369_(direction.m_82542_(currentRange, currentRange, currentRange));
                // A target must not be the player, must pass the player's two checks against it,
                // and must not be an ArmorStand for which m_31677_ is true.
                for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, hitArea)) {
                    if (target != player && player.m_142582_(target)) {
                        if (!player.m_7307_(target)) {
                            if (!(target instanceof ArmorStand) || !((ArmorStand) target).m_31677_()) {
                                // Knockback and the 40-tick effect follow only when the m_6469_
                                // call returns true, so a refused hit adds nothing.
                                if (target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, player, 40, false, false), damage)) {
                                    DamageHelper.knockback(target, player, 0.2F);
                                    LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 2);
                                }
                                // This sound sits inside the target loop, so on every third tick
                                // it plays once per qualifying target, whether or not damage
                                // landed.
                                if (getCurrentTick(player) % 3 == 0) {
                                    LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12323_, 1.5f, 1.0f);
                                }
                            }
                        }
                    }
                }

                // From tick 20 onward this pass runs on top of the first, so a target inside both
                // boxes faces two damage attempts in the same tick.
                if (getCurrentTick(player) > 19) {
                    // This box does not follow the look direction; it is built from the player's
                    // own box with the argument 10.
                    AABB largerHitArea = player.m_20191_().m_82400_(10);
                    for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, largerHitArea)) {
                        if (target != player && player.m_142582_(target)) {
                            if (!player.m_7307_(target)) {
                                if (!(target instanceof ArmorStand) || !((ArmorStand) target).m_31677_()) {
                                    // Unlike the first pass, this one also spares a TamableAnimal
                                    // whose m_269323_ value is the player.
                                    if (!(target instanceof TamableAnimal tamableAnimal) || tamableAnimal.m_269323_() != player) {
                                        // The last flag of the damage source is true here and
                                        // false in the first pass, knockback rises from 0.2 to
                                        // 0.5, and a second effect is added.
                                        if (target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, player, 40, false, true), damage)) {
                                            DamageHelper.knockback(target, player, 0.5F);
                                            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 5);
                                            LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void pummelParticle(ServerPlayer player) {
        ServerLevel serverLevel = player.m_284548_();
        // A random angle in [0, 2π) and a radius in [0, 2) pick a point on a flat ring around the
        // base point.
        double dOffset = Math.random() * Math.PI * 2.0;
        double rOffset = Math.random() * 2.0;
        // Forward distance is in [0, 20), so the base point lands between 1.5 and 21.5 units ahead
        // of the m_20299_ position along the m_20154_ vector.
        double radius = Math.random() * 20.0;
        Vec3 particlePos = player.m_20299_(1.0F).m_82549_(player.m_20154_().m_82490_(1.5 + radius));
        Vec3 offset = new Vec3(rOffset * Math.cos(dOffset), 0.0, rOffset * Math.sin(dOffset));
        // The ring offset is turned through VectorUtils twice, the second time by the negated
        // m_146908_ rotation, so where it lands depends on that rotation.
        offset = VectorUtils.rotateVector(offset, 0.0F, 90.0F);
        offset = VectorUtils.rotateVector(offset, -player.m_146908_(), 0.0F);
        particlePos = particlePos.m_82549_(offset);

        // Each particle is sent with count 1 and zero spread and speed, so all three appear at one
        // point.
        serverLevel.m_8767_((SimpleParticleType) AnimeParticles.SLASHES.get(), particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.m_8767_((SimpleParticleType) AnimeParticles.CLAWS.get(), particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        ParticleHelper.particleSpawnAll(serverLevel, particlePos, new Vector3f(0, 0, 0), ParticleTypes.f_123797_, 0.2f, 1);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);

        LivingEntity entity = event.getLivingEntity();

        // Draws only for a PlayerRenderer; other living entities with the ability active draw
        // nothing here.
        if (isActive(entity) && event.getRenderer() instanceof PlayerRenderer) {
            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource multiBufferSource = event.getMultiBufferSource();

            if (getCurrentTick(entity) == 1) {
                ChakraArmsDispatcher.start(this);
            }

            // This push must pair with the pop after render, or the rotate, translate and 1.5
            // scale would leak into later drawing on the same stack.
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180f));
            poseStack.m_252880_(-0.75F, -0.6F, -0.45F);
            poseStack.m_85841_(1.5F, 1.5F, 1.5F);
            this.azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
            poseStack.m_85849_();
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHand(RenderHandEvent event) {
        // Uses the local client player rather than anything in the event, so only that player's
        // active state controls the first-person model.
        Player player = Minecraft.m_91087_().f_91074_;

        if (player != null && isActive(player)) {
            PoseStack poseStack = event.getPoseStack();

            if (getCurrentTick(player) == 1) {
                ChakraArmsDispatcher.start(this);
            }

            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180f));
            // The smaller 0.5 scale and a different offset place the model in the first-person
            // view; push and pop again bracket the changes.
            poseStack.m_252880_(0.0F, -1.6F, -0.5F);
            poseStack.m_85841_(0.5F, 0.5F, 0.5F);
            this.azRenderer.render(this, poseStack, event.getMultiBufferSource(), event.getPackedLight());
            poseStack.m_85849_();
        }
    }

    private static class ChakraArmsAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            // Registers one controller named chakra_arms, the same name that the START command
            // targets.
            controllers.add(AzAnimationController.builder(this, "chakra_arms").build());
        }

        @Override
        public @NotNull ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }

    private static class ChakraArmsDispatcher {
        private static final AzCommand START = AzCommand.create("chakra_arms", "start");

        public static void start(IAzAnimatedAbility ability) {
            // Returns early when no animator is attached, so a call from activation or rendering
            // does nothing then.
            if (ability.getAnimatorOrNull() == null) return;
            // Each action of START is handled on the client side against the animator, which is
            // fetched again here.
            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }

    public AzAbilityRendererConfig createRendererConfig() {
        // Pairs the model and texture with a new ChakraArmsAnimator from the provider, and draws
        // with the render type built from TEXTURE.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(ChakraArmsAnimator::new)
                .setRenderType(ability -> RenderType.m_110458_(TEXTURE))
                .build();
    }
}
