/*
 * Implements a melee ability that, unless CHAKRA_BURN blocks it, registers a 20-tick active period
 * with a 120-tick cooldown and plays the KURAMA_CLAW_FLURRY animation. While the ability is
 * active, update runs on each living tick for players. It emits claw particles on one branch,
 * plays a swing sound four times, and hurts every qualifying living entity in a box around the
 * player, making those with blood bleed. Client listeners registered in the constructor draw the
 * claw model on both arms and on the rendered hand. They also remap arm rotations on a 24-tick
 * cycle that getOffhandSwingProgress shares.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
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

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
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
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.ParticleHelper;
import org.galnetor.anime.util.VectorUtils;
import org.joml.Vector3f;

public class KuramaClawFlurryAbility extends LegendsAssignableAbility implements IOffhandAbility, IAzAnimatedAbility {
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/kurama_claw.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/chakra/kurama_claw.png");

    private int duration = 20;
    /**
     * Derived in a field initializer; Java runs initializers in textual order, so duration must
     * stay declared above this field to give 20 + 100 = 120.
     */
    private int cooldown = this.duration + 100;
    /**
     * getRange returns this for any entity, so it sets the hit box, the range passed to setAbility
     * and the distance cap in spawnParticles.
     */
    private float range = 6.0f;
    private int damage = 18;

    /**
     * Built once per ability instance, before the constructor body runs, and reused by every
     * render call.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();

    public KuramaClawFlurryAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        // Listeners are added only on the client distribution, because the three methods they
        // reference carry @OnlyIn(Dist.CLIENT).
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
            MinecraftForge.EVENT_BUS.addListener(this::setupAnimation);
        }
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows cooldown minus duration, 100 ticks, while setAbility receives the full 120.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "The user slashes at nearby enemies with a flurry of claw attacks, dealing damage and causing bleeding."));
        return list;
    }

    @Override
    public double getRange(LivingEntity entity) {
        return this.range;
    }

    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(ability -> RenderType.m_110470_(TEXTURE))
                .build();
    }

    public String getAnimationTag() {
        return AnimeAnimations.KURAMA_CLAW_FLURRY.getName();
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // If the CHAKRA_BURN check holds, server players get a red italic notice and the method
        // returns before setAbility and the animation run.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        // The damage passed here comes from getDamage(player), whereas the hit loop in update uses
        // the damage field.
        LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), getDamage(player), this.cooldown, (float) getRange(player));
        AnimationHelper.playAnimation(player, AnimeAnimations.KURAMA_CLAW_FLURRY);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!isActive(player)) {
            return;
        }

        // Particles come only from the branch where f_46443_ is false and the player is a
        // ServerPlayer; the sound and hits below run outside this check.
        if (!player.m_9236_().f_46443_ && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            pummelParticle(serverPlayer);
        }

        int currentTick = getCurrentTick(player);
        // Four swing sounds, five ticks apart, cover the 20-tick duration.
        if (currentTick == 5 || currentTick == 10 || currentTick == 15 || currentTick == 20) {
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 0.8f, 1.0f);
        }

        // Candidates come from a box built from the player's box and getRange, 6.0, and this loop
        // runs on every active tick, not only on the sound ticks.
        List<LivingEntity> entitiesAround = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(getRange(player)));
        for (LivingEntity target : entitiesAround) {
            // Skips the user, any entity for which m_7307_ returns true, and any for which
            // m_142582_ is false.
            if (target == player || player.m_7307_(target) || !player.m_142582_(target)) {
                continue;
            }
            if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                continue;
            }
            boolean damaged = target.m_6469_(
                    AnimeDamageSources.chakra(target.m_9236_(), target, player, 40, false, true),
                    this.damage);
            // Bleeding for 40 is set only when the hurt call returned true and the target has
            // blood.
            if (damaged && EntityHelper.hasBlood(target)) {
                EntityHelper.setBleeding(target, 40);
            }
        }
    }

    // Spawns a claw particle at a random point on a disc in front of the player
    private void pummelParticle(ServerPlayer player) {
        ServerLevel serverLevel = player.m_284548_();
        // Random angle in [0, 2π), radius in [0, 3) and extra distance in [0, 6) put the centre
        // 1.5 to 7.5 units along the look vector; for example, angle 0 and radius 2 start the
        // offset at (2, 0, 0).
        double angle = Math.random() * Math.PI * 2;
        double radius = Math.random() * 3;
        double distance = Math.random() * 6;
        Vec3 eyePos = player.m_20299_(1.0f);
        Vec3 forwardPos = eyePos.m_82549_(player.m_20154_().m_82490_(1.5 + distance));
        Vec3 offsetPos = new Vec3(radius * Math.cos(angle), 0.0, radius * Math.sin(angle));
        // The flat offset is turned twice by VectorUtils, the second time by the negated m_146908_
        // of the player, before it is added to the centre.
        offsetPos = VectorUtils.rotateVector(offsetPos, 0.0f, 90.0f);
        offsetPos = VectorUtils.rotateVector(offsetPos, -player.m_146908_(), 0.0f);
        Vec3 finalPos = forwardPos.m_82549_(offsetPos);
        // Sends one CLAWS particle with zero spread and speed, then one f_123797_ particle through
        // ParticleHelper at the same point.
        serverLevel.m_8767_(AnimeParticles.CLAWS.get(), finalPos.f_82479_, finalPos.f_82480_, finalPos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        ParticleHelper.particleSpawnAll(serverLevel, finalPos, new Vector3f(0.0f, 0.0f, 0.0f), ParticleTypes.f_123797_, 0.2f, 1);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity livingEntity = event.getLivingEntity();
        if (!(event.getRenderer() instanceof PlayerRenderer renderer)) {
            return;
        }
        if (!isActive(livingEntity)) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource multiBufferSource = event.getMultiBufferSource();
        int packedLight = event.getPackedLight();

        // Each claw sits between a matching pair of pose stack calls, first on the arm from
        // m_5737_ and then on m_20828_ of it. Both use the same (-0.575, 0, 0.5) offset and
        // 90-degree turn.
        poseStack.m_85836_();
        renderer.m_7200_().m_6002_(livingEntity.m_5737_(), poseStack);
        poseStack.m_252880_(-0.575F, 0.0F, 0.5f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90f));
        this.azRenderer.render(this, poseStack, multiBufferSource, packedLight);
        poseStack.m_85849_();

        poseStack.m_85836_();
        renderer.m_7200_().m_6002_(livingEntity.m_5737_().m_20828_(), poseStack);
        poseStack.m_252880_(-0.575F, 0.0F, 0.5f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90f));
        this.azRenderer.render(this, poseStack, multiBufferSource, packedLight);
        poseStack.m_85849_();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();

        if (!isActive(player)) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        PlayerRenderer renderer = event.getRenderer();
        MultiBufferSource multiBufferSource = event.getMultiBufferSource();
        int packedLight = event.getPackedLight();

        // The right arm is turned 180 degrees before the (-0.35, 0.1, -0.5) translation, so that
        // translation applies in the turned frame; the left arm gets the translation alone.
        if (event.getSide() == HumanoidArm.RIGHT) {
            poseStack.m_85836_();
            renderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
            poseStack.m_252880_(-0.35F, 0.1F, -0.5f);
            this.azRenderer.render(this, poseStack, multiBufferSource, packedLight);
            poseStack.m_85849_();
        }
        if (event.getSide() == HumanoidArm.LEFT) {
            poseStack.m_85836_();
            renderer.m_7200_().m_6002_(HumanoidArm.LEFT, poseStack);
            poseStack.m_252880_(-0.35F, 0.1F, -0.5f);
            this.azRenderer.render(this, poseStack, multiBufferSource, packedLight);
            poseStack.m_85849_();
        }
    }

    /**
     * Returns until the active tick passes 1. Reach then grows by 0.75 per tick, clamped to 6.0;
     * for example, tick 5 gives (5 - 1) * 0.75 = 3.0. From tick 10 on, reach is the full range.
     */
    public void spawnParticles(LivingEntity livingEntity) {
        if (!isActive(livingEntity) || getCurrentTick(livingEntity) <= 1) {
            return;
        }

        Vec3 look = livingEntity.m_20252_(1.0f);
        double reach = getCurrentTick(livingEntity) < 10
                ? Mth.m_14008_((getCurrentTick(livingEntity) - 1) * 0.75, 0.0, getRange(livingEntity))
                : getRange(livingEntity);

        // The box is built from the entity's box and the look vector scaled by reach. Each
        // candidate is still dropped if m_20270_ puts it beyond range.
        AABB boundingBox = livingEntity.m_20191_().m_82369_(look.m_82542_(reach, reach, reach));
        List<LivingEntity> entitiesAround = livingEntity.m_9236_().m_45976_(LivingEntity.class, boundingBox);
        for (LivingEntity target : entitiesAround) {
            // If the caster is not a Player, this check skips every target, so no particles
            // appear.
            if (!(livingEntity instanceof Player player)
                    || target == livingEntity
                    || livingEntity.m_7307_(target)
                    || player.m_20270_(target) > this.range) {
                continue;
            }
            // Spawns ten CLAWS particles per target, offset by random floats shifted by -0.5, -1.0
            // and -0.5, with 0.5 added to the vertical position.
            for (int particle = 0; particle < 10; ++particle) {
                float x = target.m_9236_().f_46441_.m_188501_() - 0.5f;
                float y = target.m_9236_().f_46441_.m_188501_() - 1.0f;
                float z = target.m_9236_().f_46441_.m_188501_() - 0.5f;
                target.m_9236_().m_7106_(AnimeParticles.CLAWS.get(), target.m_20185_() + x, target.m_20186_() + 0.5 + y, target.m_20189_() + z, 0.0, 0.0, 0.0);
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();

        if (!isActive(player)) {
            return;
        }

        // Rotations change only while the ability is active and f_20911_ is true; the m_5737_
        // branch decides which arm copies the other.
        if (player.f_20911_) {
            PlayerModel<?> playerModel = event.getPlayerModel();

            if (player.m_5737_() == HumanoidArm.LEFT) {
                // Counter modulo 24 from 2 to 17 copies the other arm's rotation, negating its
                // second and third components and adding small offsets; for example, f_19797_ 36
                // gives 12, which falls in this window only.
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    playerModel.f_102811_.f_104203_ = playerModel.f_102812_.f_104203_ - 0.4f;
                    playerModel.f_102811_.f_104204_ = -playerModel.f_102812_.f_104204_ + 0.2f;
                    playerModel.f_102811_.f_104205_ = -playerModel.f_102812_.f_104205_;
                }
                // The 3 to 7 window lies inside the first one, so it overwrites those values and
                // fixes the other arm at (-0.3, 0, 0); for example, f_19797_ 29 gives 5, which
                // hits both and this one wins.
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    playerModel.f_102811_.f_104203_ = playerModel.f_102812_.f_104203_ - 0.3f;
                    playerModel.f_102811_.f_104204_ = -playerModel.f_102812_.f_104204_ + 0.2f;
                    playerModel.f_102811_.f_104205_ = -playerModel.f_102812_.f_104205_;

                    playerModel.f_102812_.f_104203_ = -0.3f;
                    playerModel.f_102812_.f_104204_ = 0;
                    playerModel.f_102812_.f_104205_ = 0;
                }
            } else {
                // Mirrors the LEFT branch with f_102811_ and f_102812_ swapped.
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
    }

    public boolean isOffhandActive(LivingEntity entity) {
        return isActive(entity);
    }

    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Returns m_21324_ only when the counter modulo 24 is 2 to 17, the same window
        // setupAnimation uses. For example, f_19797_ 40 gives 16 and returns it, while 42 gives 18
        // and returns 0.
        return (player.f_19797_ % 24) > 1 && (player.f_19797_ % 24) < 18 ? player.m_21324_(partialTicks) : 0.0F;
    }
}
