/*
 * Dashes the player forward holding an energy sphere and strikes one target once. onActivate plays
 * the animation, registers fixed damage, cooldown and range, and starts a visual effect under
 * gravityFxKey. update moves the player toward a locked-on target or along the look direction for
 * ticks 10 to 19. On the server it looks for one impact target during ticks 10 to 18 and records
 * the first accepted hit under hitTag in persistent data. Client-only render hooks place the
 * effect at the right hand in third and first person. The protected hooks and fields let
 * subclasses change the targeting, on-hit behaviour, speed and placement.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.client.AnimePhotonEffectHelper;

public class GravityBashAbility extends LegendsAssignableAbility {

    protected String gravityFxKey = "gravity_bash";
    protected ResourceLocation gravityFx = ResourceLocation.fromNamespaceAndPath("anime", "gravity_bash");
    protected String hitTag = "anime:gravity_bash_hit";
    private int duration = 20;
    private int damage = 25;
    /**
     * Set in the constructor as duration + 60 = 80 ticks, so the description shows 60.
     */
    private int cooldown;
    private float range = 3f;

    /**
     * These third-person offsets are passed both to m_85837_ in renderArmorLayerPost and to
     * attachEffectToRenderedHand.
     */
    protected double thirdPersonHandX = 0.075D;
    protected double thirdPersonHandY = 0.68D;
    protected double thirdPersonHandZ = 0.0D;
    /**
     * Passed, together with the two screen values, only to attachEffectToFirstPersonHand.
     */
    protected double firstPersonHandX = 1.3D;
    protected double firstPersonHandY = 1.3D;
    protected double firstPersonHandZ = -0.5D;
    protected double firstPersonScreenRight = 1.25D;
    protected double firstPersonScreenUp = 0.45D;
    protected double effectOriginY = 1.0D;

    public GravityBashAbility(String name, MobEffectCategory effect, AbilityCategory category, AbilityType type, int cost) {
        super(name, effect, category, type, cost);
        this.cooldown = this.duration + 60;
    }

    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY+this.m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+this.getCategoryType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+this.getType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+this.getDefaultCost()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+this.damage));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Duration: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(this.duration)));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Range: "+ChatFormatting.BLUE+this.range));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Creates an energy sphere, which you hold in your hand, and charges at your opponent to hit them with it."));
        return desc;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyPressed) {
        AnimationHelper.playAnimation(player, AnimeAnimations.GRAVITY_BASH);
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        // resetTicks makes the same m_128473_ call on hitTag, and this one runs before update
        // first reads hitTag with m_128471_.
        player.getPersistentData().m_128473_(this.hitTag);
        // The effect started here under gravityFxKey is stopped in resetTicks under the same key.
        PhotonEffectHelper.startEntityEffect(player, this.gravityFxKey, this.gravityFx, 0);
        if (!player.m_9236_().f_46443_) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.RASENGAN, 0.85f, 1.1f);
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean bool) {
        // Unlike GodBindAbility, this applies to any living entity, not only players.
        PhotonEffectHelper.stopEntityEffect(entity, this.gravityFxKey);
        entity.getPersistentData().m_128473_(this.hitTag);
        super.resetTicks(entity, bool);
    }

    @Override
    public double getRange(LivingEntity entity) {
        // A positive range from the superclass wins; zero or less falls back to 3, so a superclass
        // value of 0 gives 3.
        double configuredRange = super.getRange(entity);
        return configuredRange > 0.0D ? configuredRange : this.range;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (!(event.getEntity() instanceof Player player) || !this.isActive(player)) return;

        int tick = this.getCurrentTick(player);
        // Dash towards the locked-on target, or along the look direction when there is none
        if (tick > 9 && tick < 20
                && !EntityHelper.isMovementImpaired(player)
                && !EntityHelper.isMobilityImpaired(player)
                && !EntityHelper.isMovementRestricted(player)) {
            LivingEntity dashTarget = this.getDashTarget(player);
            Vec3 dashDirection = dashTarget != null
                    ? GokuLockOnHelper.getDirectionToTarget(player, dashTarget)
                    : player.m_20154_();
            // The speed is 3.5 times the transformation multiplier, so a multiplier of 2 pushes at
            // 7.
            GokuLockOnHelper.applyDashVelocity(player, dashDirection, this.getDashSpeed(player));
        }

        // Only a single hit lands per activation
        if (tick > 9 && tick < 19 && !player.m_9236_().f_46443_ && !player.getPersistentData().m_128471_(this.hitTag)) {
            LivingEntity target = this.findImpactTarget(player);
            if (target != null
                    && target.m_6469_(AnimeDamageSources.ki(target.m_9236_(), target, player, 40, false, false), (float) this.getDamage(player))) {
                player.getPersistentData().m_128379_(this.hitTag, true);
                LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 1f, 1f);
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.SHOCKWAVE, 0.9f, 1.1f);
                // Called after both sounds and only once per activation; the base hook is empty.
                this.onSuccessfulImpact(player, target);
            }
        }
    }

    protected LivingEntity getDashTarget(Player player) {
        return GokuLockOnHelper.getTarget(player);
    }

    protected void onSuccessfulImpact(Player player, LivingEntity target) {
    }

    /**
     * The lock-on target is preferred only while it passes every validity check, range included.
     * Otherwise the nearest valid entity inside a box grown by getRange is chosen.
     */
    private LivingEntity findImpactTarget(Player player) {
        LivingEntity preferred = this.getDashTarget(player);
        if (this.isValidImpactTarget(player, preferred)) return preferred;

        return player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)),
                        target -> this.isValidImpactTarget(player, target))
                .stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
    }

    /**
     * The null check comes first, so a null from getDashTarget is rejected without reaching the
     * later calls. Tamed animals are excluded only when m_269323_ returns this player.
     */
    private boolean isValidImpactTarget(Player player, LivingEntity target) {
        return target != null
                && target != player
                && target.m_6084_()
                && !player.m_7307_(target)
                && !(target instanceof ArmorStand as && as.m_31677_())
                && !(target instanceof TamableAnimal tame && tame.m_269323_() == player)
                && player.m_20270_(target) <= this.getRange(player);
    }

    protected double getDashSpeed(Player player) {
        return 3.5D * GokuLockOnHelper.getTransformationSpeedMultiplier(player);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity livingEntity = event.getLivingEntity();
        // This runs only for a PlayerRenderer, whose model is cast to PlayerModel to apply the
        // right-arm transform before the third-person offset.
        if (this.isActive(livingEntity) && event.getRenderer() instanceof PlayerRenderer render) {
            PoseStack matrixStackIn = event.getPoseStack();
            matrixStackIn.m_85836_();
            ((PlayerModel) render.m_7200_()).m_6002_(HumanoidArm.RIGHT, matrixStackIn);
            matrixStackIn.m_85837_(this.thirdPersonHandX, this.thirdPersonHandY, this.thirdPersonHandZ);
            matrixStackIn.m_85849_();
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        Player player = event.getPlayer();
        // Left-hand renders and inactive players are skipped, so the sphere appears only on the
        // right hand.
        if (event.getSide() != HumanoidArm.RIGHT || !this.isActive(player)) return;

        // Unlike the third-person call, this one also receives the screen right and up values, and
        // it takes its partial tick from Minecraft rather than from the event.
        AnimePhotonEffectHelper.attachEffectToFirstPersonHand(event.getPlayer(), (PlayerModel) event.getRenderer().m_7200_(),
                event.getPoseStack(), HumanoidArm.RIGHT, this.firstPersonHandX, this.firstPersonHandY,
                this.firstPersonHandZ, this.effectOriginY, Minecraft.m_91087_().m_91296_(),
                this.gravityFxKey, this.gravityFx, 0, 0.0D,
                this.firstPersonScreenRight, this.firstPersonScreenUp);
    }

    /**
     * Uses the same key and effect as the first-person call, with the partial ticks taken from the
     * event.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerLayer(RenderLayerEvent.Player event) {
        if (!this.isActive(event.getPlayer())) return;

        AnimePhotonEffectHelper.attachEffectToRenderedHand(event.getPlayer(), (PlayerModel) event.getRenderer().m_7200_(),
                event.getPoseStack(), HumanoidArm.RIGHT, this.thirdPersonHandX, this.thirdPersonHandY,
                this.thirdPersonHandZ, this.effectOriginY, event.getPartialTicks(),
                this.gravityFxKey, this.gravityFx, 0, 0.0D);
    }

}
