/*
 * Implements a timed wind blast ability. Activation checks the caster's state and that its main
 * hand is empty, plays an animation, and registers the ability with its duration, cost, damage,
 * cooldown and range. Each living tick then drives the effect through update: sounds play at ticks
 * 1, 3 and 6. Between ticks 6 and 14, update sweeps nearby living entities, shielding allies from
 * falling and damaging and pushing the rest, then acts on whatever the caster's look ray hits.
 * Block hits go to onHitBlock, where the tick and a grief game rule decide what breaks, and
 * spawnParticles emits particles on even ticks after tick 5.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.ScreenShakeUtil;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class WindBreakthroughAbility extends LegendsAssignableAbility implements ISharinganCopyable {

    /**
     * Ability length in ticks, passed to setAbility; the active windows in update (ticks 6 to 14)
     * and the particle ticks all fall inside these 20 ticks.
     */
    private int duration = 20;
    private int damage = 15;
    /**
     * The stored cooldown includes the duration, so the description shows 60 - 20 = 40 ticks as
     * the wait after the effect ends.
     */
    private int cooldown = duration + 40;
    private float range = 25.0F;
    /**
     * Tick at or after which onHitBlock breaks its wider set of blocks; the window ends at tick
     * 14, so that only happens on ticks 10 to 14.
     */
    private int relativeMax = 10;

    public WindBreakthroughAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType abilityType, int cost) {
        super(name, category, type, abilityType, cost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Breakthrough";
    }

    /**
     * Builds the tooltip lines in a fixed order: the name, then category, type, cost, damage,
     * duration, cooldown and range, then a blank line and a flavour sentence.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_((ChatFormatting.GRAY + this.m_19482_().getString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost())));

        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration))));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration))));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range)));

        list.add(Component.m_237113_(" "));

        // The 5 seconds here correspond to the 100-tick effect applied in
        // protectAllyFromFallDamage.
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Unleash a powerful Gust of Wind, damaging and knocking back enemies. Allies caught in the gust gain fall damage protection for 5 seconds."));

        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> slot) {
        // Returns before any animation or registration; the red italic warning is sent only when
        // the caster is a ServerPlayer.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        // A non-empty main hand also aborts activation; the message is sent only when the level
        // flag f_46443_ is false.
        if (!player.m_21205_().m_41619_()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Must have empty hand to perform task."));
            }
            return;
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.GALE_PALM);
        // Arguments go to setAbility in this order: duration, cost, damage, cooldown, range.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
    }

    /**
     * Path for non-player casters: it skips both activation checks and the animation, and always
     * reports success.
     */
    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity player = event.getEntity();

        if (this.isActive(player)) {
            if (player instanceof Player playerEntity) {
                // Player casters are marked as having used this ability on every active tick, not
                // only once.
                this.setUsedAbility(playerEntity, this);
            }

            if (this.getCurrentTick(player) == 1) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }

            if (this.getCurrentTick(player) == 3) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }

            if (this.getCurrentTick(player) == 6) {
                ScreenShakeUtil.triggerShake(player, 10, 5.0F, 5.0F);
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.WOOSH, 1.5F, 1.0F);
            }

            // The rounded damage is used only for the look-ray hit, while the area sweep passes
            // the unrounded value; for example, 15.4 becomes 15 here.
            int currentDamage = Math.round(this.getDamage(player));
            double distance = this.range;
            setDistance(player, distance, false);

            // Runs only when the level flag f_46443_ is false, and only on ticks 6 to 14
            // inclusive, so targets can be processed on each of those 9 ticks. The search box is
            // the caster's bounding box grown by the range on every axis, so its corners reach
            // farther than the range.
            if (!player.m_9236_().f_46443_ && this.getCurrentTick(player) < 15 && this.getCurrentTick(player) > 5) {
                for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
                    // Allies that are visible and not excluded armor stands get fall protection,
                    // and continue skips the damage branch for them. A target that counts the
                    // caster as an ally, in either direction, or a pet the caster owns lands here.
                    if (target != player && player.m_142582_(target) && !(target instanceof ArmorStand && ((ArmorStand) target).m_31677_()) && isProtectedAlly(player, target)) {
                        protectAllyFromFallDamage(target);
                        continue;
                    }

                    // Damage is the last test, so it is attempted only after every other check
                    // passes, and the knockback and push that follow happen only when it reports
                    // success.
                    if (target != player
                            && player.m_142582_(target)
                            && !player.m_7307_(target)
                            && !(target instanceof ArmorStand && ((ArmorStand) target).m_31677_())
                            && !(target instanceof TamableAnimal && ((TamableAnimal) target).m_269323_() == player)
                            && target.m_6469_(AnimeDamageSources.airJutsu(target.m_9236_(), target, player, 60, false, true), this.getDamage(player))) {
                        target.m_20095_();
                        DamageHelper.knockback(target, player, 1.0F);
                        // Targets closer to the caster's line of sight are pushed harder and higher
                        Vec3 look = player.m_20154_().m_82541_();
                        Vec3 toTarget = target.m_146892_().m_82546_(player.m_146892_());
                        double along = toTarget.m_82526_(look);
                        Vec3 closestPoint = player.m_146892_().m_82549_(look.m_82490_(along));
                        double radialDistance = target.m_20182_().m_82554_(closestPoint);
                        double allowedRadius = this.getRange(player);
                        double centerFactor = 1.0D - Math.min(1.0D, radialDistance / Math.max(allowedRadius, 0.1D));
                        double pushStrength = 1.2D + (centerFactor * 1.8D);
                        Vec3 push = look.m_82490_(pushStrength).m_82520_(0.0D, 0.15D + (centerFactor * 0.35D), 0.0D);
                        // The push is added to the target's existing velocity rather than
                        // replacing it.
                        target.m_20256_(target.m_20184_().m_82549_(push));
                        target.f_19864_ = true;

                        if (!target.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(target, MobEffects.f_19604_, 20 * 2, 5);
                        }
                    }
                }
            }

            // The look ray is computed on every active tick, but its result is used only inside
            // the same server-side tick window as the sweep. It reaches this.range, whereas the
            // sweep uses getRange(player).
            HitResult hitResult = EntityHelper.getPosLookingAt(player, this.range);

            if ((hitResult.m_6662_() != HitResult.Type.MISS && !player.m_9236_().f_46443_) && this.getCurrentTick(player) < 15 && this.getCurrentTick(player) > 5) {
                // An ally under the crosshair gets the same fall protection and passes the same
                // tests as in the sweep.
                if (hitResult instanceof EntityHitResult allyHit
                        && (allyHit.m_82443_() instanceof LivingEntity ally
                        && (allyHit.m_82443_() != player && player.m_142582_(allyHit.m_82443_()) && !(allyHit.m_82443_() instanceof ArmorStand && ((ArmorStand) allyHit.m_82443_()).m_31677_()) && isProtectedAlly(player, ally)))) {
                    protectAllyFromFallDamage(ally);
                } else if (hitResult instanceof EntityHitResult enemyHit && (enemyHit.m_82443_() != player && player.m_142582_(enemyHit.m_82443_()) && !player.m_7307_(enemyHit.m_82443_()) && !(enemyHit.m_82443_() instanceof ArmorStand && ((ArmorStand) enemyHit.m_82443_()).m_31677_()))) {
                    // This hit uses a different damage source, the rounded damage, and knockback
                    // strength 5 instead of 1. An entity both in the sweep and under the crosshair
                    // gets two damage attempts on the same tick.
                    if (enemyHit.m_82443_() instanceof LivingEntity livingEntity && livingEntity.m_6469_(AnimeDamageSources.sonicJutsu(livingEntity.m_9236_(), livingEntity, player, 60, false, true), currentDamage)) {
                        DamageHelper.knockback(livingEntity, player, 5.0F);
                        livingEntity.m_20095_();

                        if (!livingEntity.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(livingEntity, MobEffects.f_19604_, 20 * 2, 5);
                        }
                    }
                } else if (hitResult instanceof BlockHitResult result && !LegendsGameRules.isEnabled(player.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                    this.onHitBlock(player, result);
                }
            }
        }
    }

    /**
     * True when either entity counts the other as an ally, or when the target is a tamable animal
     * owned by the caster.
     */
    private boolean isProtectedAlly(LivingEntity player, LivingEntity target) {
        return player.m_7307_(target)
                || target.m_7307_(player)
                || target instanceof TamableAnimal tamable && tamable.m_269323_() == player;
    }

    /**
     * Clears the accumulated f_19789_ value and applies a 100-tick effect at amplifier 0. Because
     * the sweep calls this on every window tick, the effect keeps being reapplied while the ally
     * stays in range.
     */
    private void protectAllyFromFallDamage(LivingEntity target) {
        target.f_19789_ = 0.0F;
        LegendsAbilities.addEffect(target, MobEffects.f_19591_, 100, 0);
    }

    /**
     * From tick relativeMax (10) on, a block is broken if it passes m_247087_ or belongs to any of
     * the five listed tags. Blocks tagged f_13076_ are broken on any window tick, including ticks
     * 6 to 9.
     */
    private void onHitBlock(LivingEntity entity, BlockHitResult blockHitResult) {
        BlockPos blockPos = blockHitResult.m_82425_();
        BlockState state = entity.m_9236_().m_8055_(blockPos);

        if (this.getCurrentTick(entity) >= this.relativeMax) {
            if (state.m_247087_() || state.m_204336_(BlockTags.f_13076_) || state.m_204336_(BlockTags.f_278411_) || state.m_204336_(BlockTags.f_13041_) || state.m_204336_(BlockTags.f_13104_) || state.m_204336_(BlockTags.f_13073_)) {
                entity.m_9236_().m_46961_(blockPos, false);
            }
        }

        if (state.m_204336_(BlockTags.f_13076_)) {
            entity.m_9236_().m_46961_(blockPos, false);
        }
    }

    /**
     * Fires on ticks 6, 8, 10 and so on. It emits two streams, of 1 and 4 particles, each reaching
     * the caster's current range, with the same -0.15 offset.
     */
    public void spawnParticles(LivingEntity entity) {
        if (this.getCurrentTick(entity) > 5 && this.getCurrentTick(entity) % 2 == 0) {
            RenderHelper.shootParticleFromEntity(entity, AnimeParticles.GALE_PALM.get(), 1, this.getRange(entity), (double) -0.15F);
            RenderHelper.shootParticleFromEntity(entity, ParticleTypes.f_123759_, 4, this.getRange(entity), (double) -0.15F);
        }
    }
}
