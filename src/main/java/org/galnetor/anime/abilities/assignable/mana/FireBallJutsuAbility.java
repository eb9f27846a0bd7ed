/*
 * Defines a fire-projectile ability that a player or another living entity can trigger. Once
 * triggered, it runs as a timed sequence driven by per-tick updates. Activation registers the run
 * with the shared ability registry, passing this instance's duration, cost, damage and cooldown.
 * Update then reads the run's current tick to play hand-sign sounds, emit particles and launch one
 * projectile at tick 15. The projectile's damage rises when a curse mark state is active, and its
 * aim depends on whether the caster is a mob with a living target.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class FireBallJutsuAbility extends LegendsAssignableAbility implements ISharinganCopyable, IOffhandAbility {

    /**
     * Length of one cast in ticks. Every scheduled action in update falls inside it, the last
     * particle tick being 19.
     */
    private int duration = 20;
    private int damage = 30;
    /**
     * Field initialisers run top to bottom, so duration already reads 20 here and this stores 140.
     */
    private int cooldown = duration + 120;

    public FireBallJutsuAbility(String name, MobEffectCategory effectType, AbilityCategory type, AbilityType executionType, int defaultCost) {
        super(name, effectType, type, executionType, defaultCost);
    }


    @Override
    public String getAbbreviatedName() {
        return "Fireball Jutsu";
    }

    /**
     * Tooltip lines come from this instance's fixed fields, not from any per-entity state, so the
     * Damage line never shows the curse mark bonus.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Subtracting duration shows only the wait after the cast ends: 140 - 20 = 120 ticks
        // before conversion.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cast a fireball projectile at your enemies."));
        return list;
    }

    @Override
    public void onActivate(Player playerEntity, Map<Integer, Boolean> keyPressed) {
        // A player under Chakra Burn returns before the animation, sound and setAbility, so none
        // of this cast's duration, cost or cooldown is passed on.
        if (playerEntity.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            // Only a ServerPlayer is sent the red italic warning; any other player instance just
            // returns silently.
            if (playerEntity instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        AnimationHelper.playAnimation(playerEntity, AnimeAnimations.FIRE_BALL_JUTSU);
        LegendsSounds.playSoundAtEntity(playerEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
        // These are the same duration, cost, damage and cooldown values that the description
        // reports.
        LegendsAbilities.setAbility(playerEntity, this, duration, this.getDefaultCost(), damage, cooldown, 0);
        this.setUsedAbility(playerEntity, this);
    }

    /**
     * Entry point for non-player casters. It skips the Chakra Burn check, the animation and
     * setUsedAbility, plays one hand sign and returns true.
     */
    @Override
    public boolean onActivateEntity(LivingEntity livingEntity) {
        LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
        LegendsAbilities.setAbility(livingEntity, this, duration, this.getDefaultCost(), damage, cooldown, 0);
        return true;
    }


    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // The base class's per-tick handling runs before this tick's sounds and spawns.
        super.update(event);
        LivingEntity livingEntity = event.getEntity();
        if (this.isActive(livingEntity)) {
            // Hand signs at ticks 3, 5, 7, 8 and 10 and the cast sound at 12 pace the run up to
            // the launch at 15.
            if (this.getCurrentTick(livingEntity) == 3) {
                LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }
            if (this.getCurrentTick(livingEntity) == 5) {
                LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }
            if (this.getCurrentTick(livingEntity) == 7) {
                LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }
            if (this.getCurrentTick(livingEntity) == 8) {
                LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }
            if (this.getCurrentTick(livingEntity) == 10) {
                LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }
            if (this.getCurrentTick(livingEntity) == 12) {
                LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);
            }
            // The strict bounds select ticks 15 through 19: five ticks of two particle kinds,
            // starting on the launch tick. There is no side check here, unlike the spawn branches
            // below.
            if (this.getCurrentTick(livingEntity) > 14 && this.getCurrentTick(livingEntity) < 20) {
                RenderHelper.spawnParticleAtEntity(livingEntity, ParticleTypes.f_123744_, 4, 1, 0.4f, 0.4f, 0.4f, 0.8, true);
                RenderHelper.spawnParticleAtEntity(livingEntity, ParticleTypes.f_123756_, 4, 1, 0.4f, 0.4f, 0.4f, 0.8, true);
            }
            // All three branches require the server side and tick 15, so at most one fireball
            // spawns per run. V2 is tested first, so with both marks active the bonus is +10, not
            // +5. If getDamage returns 30, the shot carries 40 with V2, 35 with V1 and 30
            // otherwise.
            if (!livingEntity.m_9236_().f_46443_ && this.getCurrentTick(livingEntity) == 15 && AnimePlayerUtil.isCurseMarkV2Active(livingEntity)) {
                FireBallJutsuEntity fireBall = new FireBallJutsuEntity(livingEntity.m_9236_(), livingEntity, this.getDamage(livingEntity) + 10);
                // Aiming happens before the entity is added to the world, so it enters with its
                // motion already set.
                this.aimProjectile(fireBall, livingEntity);
                livingEntity.m_9236_().m_7967_(fireBall);
                LegendsSounds.playSoundAtEntity(livingEntity, SoundEvents.f_11874_, 1.0f, 1.0f);
            } else if (!livingEntity.m_9236_().f_46443_ && this.getCurrentTick(livingEntity) == 15 && AnimePlayerUtil.isCurseMarkV1Active(livingEntity)) {
                FireBallJutsuEntity fireBall = new FireBallJutsuEntity(livingEntity.m_9236_(), livingEntity, this.getDamage(livingEntity) + 5);
                this.aimProjectile(fireBall, livingEntity);
                livingEntity.m_9236_().m_7967_(fireBall);
                LegendsSounds.playSoundAtEntity(livingEntity, SoundEvents.f_11874_, 1.0f, 1.0f);
            } else if (!livingEntity.m_9236_().f_46443_ && this.getCurrentTick(livingEntity) == 15) {
                FireBallJutsuEntity fireBall = new FireBallJutsuEntity(livingEntity.m_9236_(), livingEntity, this.getDamage(livingEntity));
                this.aimProjectile(fireBall, livingEntity);
                livingEntity.m_9236_().m_7967_(fireBall);
                LegendsSounds.playSoundAtEntity(livingEntity, SoundEvents.f_11874_, 1.0f, 1.0f);
            }
        }
    }

    // Mobs lead their living target's movement; anything else fires along its look direction.
    private void aimProjectile(FireBallJutsuEntity fireball, LivingEntity caster) {
        // A mob without a target, or whose target is dead, falls through to look-direction aiming
        // like a player.
        if (caster instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            LivingEntity target = mob.m_5448_();
            // The lead point is the target's eye position plus half its current velocity. A target
            // moving 0.4 per tick along x is aimed 0.2 ahead.
            Vec3 motion = target.m_146892_().m_82549_(target.m_20184_().m_82490_(0.5));
            Vec3 dir = motion.m_82546_(fireball.m_20182_());
            // The direction runs from the fireball's own position to the lead point. Speed is 3.5,
            // and inaccuracy 0.5 gives mob shots a slight spread.
            fireball.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 3.5f, 0.5f);
        } else {
            // Uses the caster's pitch and yaw with zero offset and zero inaccuracy at speed 3.5.
            fireball.m_37251_(caster, caster.m_146909_(), caster.m_146908_(), 0.0f, 3.5f, 0.0f);
        }
    }

    /**
     * The offhand state follows the ability's active state exactly.
     */
    public boolean isOffhandActive(LivingEntity player) {
        return this.isActive(player);
    }

    /**
     * Returning a constant 0 contributes no offhand swing motion.
     */
    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayerEntity, float partialTick) {
        return 0;
    }
}
