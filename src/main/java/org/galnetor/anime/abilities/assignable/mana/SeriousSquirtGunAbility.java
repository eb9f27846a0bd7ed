/*
 * Runs a timed spray ability that can start only while its user passes the same pair of checks
 * that the error message calls being in lava or water. It sprays from whichever of those two the
 * user is in at that tick. onActivate and onActivateEntity store duration, cost, damage, cooldown
 * and range through LegendsAbilities.setAbility. On each tick, update plays the sound and
 * particles and, during a short tick window, sweeps a cone in front of the player for targets.
 * execute casts a single look ray whose reach grows with the current tick and hands any entity it
 * hits to onHitEntity. setupAnimation and the offhand methods pose both arms on a 24-tick cycle.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimePlayerHelper;

public class SeriousSquirtGunAbility extends LegendsAssignableAbility implements IOffhandAbility {
    /**
     * Active time in ticks. It is also the base of the cooldown and is shown through
     * BookOfLegends.getTimeConverstion.
     */
    private int duration = 40;
    /**
     * Base damage handed to setAbility. The hit code reads it back per entity with getDamage
     * rather than from this field.
     */
    private int damage = 10;
    private int cooldown;
    /**
     * Full reach of the spray, passed to setAbility and read back with getRange.
     */
    private float range = 50;
    /**
     * Tick count below which execute grows its ray length with the tick instead of using the full
     * range.
     */
    private int relativeMax = 60;

    public SeriousSquirtGunAbility(String registryName, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int defaultCost){
        super(registryName, category, categoryType, type, defaultCost);
        // The stored cooldown includes the active time: 40 + 60 = 100 ticks.
        this.cooldown = duration + 60;
    }

    public List<Component> getDescription() {
        List<Component> description = new ArrayList<>();
        description.add(Component.m_237115_(ChatFormatting.GRAY + this.m_19482_().getString()));
        description.add(Component.m_237115_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        description.add(Component.m_237115_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        description.add(Component.m_237115_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        description.add(Component.m_237115_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        description.add(Component.m_237115_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Subtracts duration from the stored cooldown, so the book shows only the 60-tick wait
        // after the spray ends.
        description.add(Component.m_237115_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        description.add(Component.m_237115_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        description.add(Component.m_237115_(" "));
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Use Lava or Water as a Squirt Gun to mow down your foes."));
        return description;
    }

    @Override
    public void onActivate(Player owner, Map<Integer, Boolean> activeKeys) {
        // The ability is set and the animation played only when one of the two conditions holds.
        // Otherwise nothing is stored and no cost is passed on.
        if(owner.m_20077_() || owner.m_20070_()){
            LegendsAbilities.setAbility(owner, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
            AnimationHelper.playAnimation(owner, AnimeAnimations.SQUIRT_GUN);
        } else {
            // Sends the failure message only when the level's f_46443_ flag is false, the same
            // flag that guards the hit code below.
            if( ! owner.m_9236_().f_46443_)
                owner.m_5661_( Component.m_237113_("Must be in Lava or Water to perform task.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
        }
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        // Same condition as onActivate, but with no animation or message. The method returns true
        // whether or not the ability was set.
        if(entity.m_20077_() || entity.m_20070_()){
            LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        }
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // Runs the parent tick logic first. The work below runs only for players whose ability is
        // active.
        super.update(event);
        LivingEntity livingEntity = event.getEntity();
        if(livingEntity instanceof Player player && isActive(player)){
            if (player.m_20077_()) {//if in lava
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11874_, 1, 1);
                // Particles travel to the distance stored on the previous step, so they follow
                // whatever length execute or the line below last set.
                RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123756_, 1, getDistance(player), -0.65F);
                RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123744_, 14, getDistance(player), -0.55F);

                double range = getRange(player);
                // Resets the stored distance to the full range on every tick of this branch.
                setDistance(player, range, false);

                Vec3 look = player.m_20252_(1.0F);
                // Hits are applied only while the current tick is strictly between 26 and 36, so
                // on ticks 27 to 35. That is nine ticks of damage per activation.
                if (!player.m_9236_().f_46443_ && getCurrentTick(player) > 26 && getCurrentTick(player) < 36) {
                    // Coarse search box: the player's box stretched along the look vector by the
                    // full range, then grown by 1.5 on each side. The cone test below narrows it
                    // down.
                    AABB hitbox = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.5D);
                    // cos(20°) ≈ 0.94. A target passes only if its direction's dot product with
                    // the look vector is at least this, meaning within 20 degrees of the aim.
                    double angleCos = Math.cos(Math.toRadians(20)); // 20° cone

                    for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, hitbox)) {
                        if (target == player) continue;

                        // Skips targets that fail the player's m_142582_ check, the same check
                        // execute applies to its ray target.
                        if( ! player.m_142582_(target)) continue;

                        if (player.m_7307_(target)) {
                            continue;
                        }

                        // Armor stands whose m_31677_ check is true are never hit.
                        if (target instanceof ArmorStand armor && armor.m_31677_()) {
                            continue;
                        }

                        Vec3 targetDir = target.m_20182_().m_82546_(player.m_20182_());
                        // Compared against range squared, so entities in the box corners beyond
                        // the true range are dropped.
                        if (targetDir.m_82556_() > range * range) continue;
                        if (look.m_82526_(targetDir.m_82541_()) < angleCos) continue;

                        // The knockback and slow effect are applied only when the damage call
                        // returns true. A target that takes no damage is not pushed.
                        if ( target.m_6469_(LegendsDamageSource.fire(target.m_9236_(), target, player, 40, true, false), getDamage(player)) ) {
                            target.m_20254_(4);
                            AnimePlayerHelper.launchFromImpact(target, look, 1.6D, 0.3D, 8);
                            if (!target.m_9236_().f_46443_) {
                                // This check repeats on the target's level. The outer condition
                                // has already tested the player's level.
                                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 2);
                            }
                        }
                    }
                }
            }
            else if(player.m_20070_()){
                // Mirrors the branch above with a water damage source and different particles. The
                // push is stronger (3 versus 1.6, 0.45 versus 0.3, 12 versus 8) and the slow
                // effect uses amplifier 8 instead of 2.
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12277_, 0.5f, 1);
                RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123761_, 4, getDistance(player), -0.55F);
                RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123795_, 4, getDistance(player), -0.55F);
                RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123769_, 4, getDistance(player), -0.55F);
                RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123796_, 10, getDistance(player), -0.55F);

                double range = getRange(player);
                setDistance(player, range, false);

                Vec3 look = player.m_20252_(1.0F);
                if (!player.m_9236_().f_46443_ && getCurrentTick(player) > 26 && getCurrentTick(player) < 36) {
                    AABB hitbox = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.5D);
                    double angleCos = Math.cos(Math.toRadians(20)); // 20° cone

                    for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, hitbox)) {
                        if (target == player) continue;

                        if( ! player.m_142582_(target)) continue;

                        if (player.m_7307_(target)) {
                            continue;
                        }

                        if (target instanceof ArmorStand armor && armor.m_31677_()) {
                            continue;
                        }

                        Vec3 targetDir = target.m_20182_().m_82546_(player.m_20182_());
                        if (targetDir.m_82556_() > range * range) continue;
                        if (look.m_82526_(targetDir.m_82541_()) < angleCos) continue;

                        if ( target.m_6469_(LegendsDamageSource.water(target.m_9236_(), target, player, 40, true, false), getDamage(player)) ) {
                            target.m_20095_();
                            AnimePlayerHelper.launchFromImpact(target, look, 3, 0.45D, 12);
                            if (!target.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 8);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void execute(LivingEntity entity) {
        super.execute(entity);

        // Ray length follows the tick count until relativeMax. With a stored range of 50, tick 10
        // gives 10, tick 55 clamps to 50, and tick 60 or later uses the range directly.
        double dist = getCurrentTick(entity) < relativeMax ? Mth.m_14008_(getCurrentTick(entity), 0, getRange(entity)) : getRange(entity);
        setDistance(entity, dist, false);

        EntityHitResult.Type hitType;

        // Casts along the look direction to the distance just stored. Only entity hits act, and
        // only when the level's f_46443_ flag is false.
        HitResult pos = EntityHelper.getPosLookingAt(entity, getDistance(entity));
        hitType = pos.m_6662_();
        if (hitType != HitResult.Type.MISS && !entity.m_9236_().f_46443_) {
          // Applies the same self, m_142582_, m_7307_ and armor-stand filters as the cone sweep
          // before calling onHitEntity.
          if(pos instanceof EntityHitResult targetPos && ((targetPos).m_82443_() != entity && entity.m_142582_(targetPos.m_82443_()) && !entity.m_7307_(targetPos.m_82443_()) && !(targetPos.m_82443_() instanceof ArmorStand armor && armor.m_31677_()))) {
              onHitEntity(entity, targetPos);
          }
        }

    }

    /**
     * Chooses the damage by the caster's current state: laser damage plus m_20254_(5) in the lava
     * branch, freeze damage plus m_20095_ in the other. If neither check holds at that tick,
     * nothing happens.
     */
    private void onHitEntity(LivingEntity entity, EntityHitResult pResult) {
        if(entity.m_20077_())
        {
            pResult.m_82443_().m_6469_(LegendsDamageSource.laser(pResult.m_82443_().m_9236_(), pResult.m_82443_(), entity, 40, true, false), getDamage(entity));
            pResult.m_82443_().m_20254_(5);
        }
        else if(entity.m_20070_())
        {
            pResult.m_82443_().m_6469_(LegendsDamageSource.freeze(pResult.m_82443_().m_9236_(), pResult.m_82443_(), entity, 40, true, false), getDamage(entity));
            pResult.m_82443_().m_20095_();
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        // Poses arms only while the ability is active and the player's f_20911_ flag is set. The
        // off arm copies the main arm with offsets.
        if(isActive(player) && player.f_20911_ ){
            PlayerModel<?> model = event.getPlayerModel();
            if (player.m_5737_() == HumanoidArm.LEFT) {

                // Window for tick % 24 from 2 to 17. For tick 29, 29 % 24 = 5, so both blocks run
                // and the second one's values win. For tick 42 the remainder is 18, so neither
                // runs.
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                }

                // Ticks 3 to 7 of each cycle also lock the main arm at -0.3 on the first axis.
                // This runs after the mirrored values were copied from it, so the copy uses the
                // pre-lock pose.
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;

                    model.f_102812_.f_104203_ = -0.3f;
                    model.f_102812_.f_104204_ = 0.0f;
                    model.f_102812_.f_104205_ = 0.0f;
                }

            }
            else {
                // Right-handed case: the same two windows with the roles of the two arm parts
                // swapped.
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;

                }

                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;

                    model.f_102811_.f_104203_ = -0.3f;
                    model.f_102811_.f_104204_ = 0.0f;
                    model.f_102811_.f_104205_ = 0.0f;

                }
            }
        }
    }

    /**
     * The offhand counts as active exactly when the ability is active.
     */
    public boolean isOffhandActive(LivingEntity player) {
        return isActive(player);
    }

    /**
     * Uses the player's normal swing progress only during ticks 2 to 17 of the same 24-tick cycle,
     * so the offhand swings in step with the arm posing. Outside that window it returns 0.
     */
    public float getOffhandSwingProgress(AbstractClientPlayer player, float pPartialTick){
        return player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18 ? player.m_21324_(pPartialTick) : 0.0f;
    }
}
