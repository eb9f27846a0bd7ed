/*
 * Delivers a long-range punch that only starts while the SERIOUS_MODE ability is active on the
 * player. onActivate plays the punch animation and hands duration, cost, damage, cooldown and
 * range to LegendsAbilities.setAbility. Each living tick, update uses getCurrentTick as a
 * timeline: tick 15 plays a wind-up sound, and tick 26 fires the sounds, particles, shockwave and,
 * unless the grief game rule is on, a projectile. On ticks 27 to 35 it damages living entities on
 * the server inside a 20-degree cone up to the range. The offhand and restrictive hooks both
 * report the active state.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.projectiles.SeriousPunchProjectile;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;

@SuppressWarnings("deprecation")
public class SeriousPunchAbility extends LegendsAssignableAbility  implements IOffhandAbility, IRestictiveAbility {

    /**
     * Active length in ticks; the timeline in update (15, 26, up to 35) fits inside these 40
     * ticks.
     */
    private int duration = 40;
    private int damage = 75;
  
    private int cooldown;
    private float range = 75.0f;
    public int soundCooldown = 0;

    public SeriousPunchAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType abilityType, int staminaCost) {
        super(name, category, type, abilityType, staminaCost);
        // Cooldown counts the active time too: 40 + 800 = 840 ticks.
        cooldown = duration + 800;
    }

    @Override
    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: "+ ChatFormatting.BLUE + getDefaultCost()));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Subtracting duration shows only the wait after the ability ends: 840 - 40 = 800 ticks,
        // formatted by BookOfLegends.
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Your most lethal attack, using Serious Mode you punch with everything you have causing Great Damage in a Vast Distance."));
        return desc;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        // Restriction lasts exactly as long as the ability is active.
        return isActive(entity);
    }


    @Override
    public void onActivate(Player player, Map<Integer, Boolean> dataIn) {
        // Activation is refused unless SERIOUS_MODE is active, and nothing is registered in that
        // case. The refusal message is sent only when the level's f_46443_ flag is false, the same
        // flag that gates the damage block in update.
        if (!EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get())) {
            if (!player.m_9236_().f_46443_) player.m_5661_(Component.m_237113_("Must be in Serious mode to perform task.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            return;
        }

        AnimationHelper.playAnimation(player,AnimeAnimations.SERIOUS_PUNCH);

        // update reads damage and range back per player through getDamage and getRange, not from
        // these fields directly.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
    }

   

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // Base bookkeeping runs before the timeline below reads the current tick.
        super.update(event);
        soundCooldown--;

        // Only players advance the timeline; other entities only get the soundCooldown decrement.
        if (event.getEntity() instanceof Player player && this.isActive(player)) {

            if (this.getCurrentTick(player) == 15) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.SERIOUS_PUNCH_EXTRA, 5 ,1.0F);
               
            }

            // Strike frame. All burst effects, the shockwave and the projectile are tied to this
            // single tick value.
            if (this.getCurrentTick(player) == 26) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.SERIOUS_PUNCH, 5 ,1.0F);
                RenderHelper.shootParticleFromEntity(player, (ParticleOptions) ParticleTypes.f_123766_, 4, 10.0D, -0.5500000059604645);
                // getDistance here still holds the value stored by setDistance on the previous
                // tick, because setDistance runs after this block.
                RenderHelper.shootParticleFromEntity(player, (ParticleOptions)LegendsParticles.SONIC_BOOM.get(), 4,this.getDistance(player), -0.5500000059604645);
                RenderHelper.shootParticleFromEntity(player, (ParticleOptions)AnimeParticles.SERIOUS_PARTICLES.get(), 4, 10.0D, -0.2F);
                RenderHelper.shootParticleFromEntity(player, (ParticleOptions) ParticleTypes.f_123796_, 12, 10.0D, -0.2F);
                RenderHelper.shootParticleFromEntity(player, (ParticleOptions) ParticleTypes.f_123762_, 12, 10.0D, -0.2F);
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123813_, 4, 1, 0.2f, 0.2f, 0.2f, 4, true);
                // The shockwave origin is offset from the player by the facing vector scaled by 2.
                AnimePlayerHelper.createImpactShockwave(player,  player.m_146892_().m_82549_(player.m_20154_().m_82490_(2)) , 10D, 2.6D, 0.55D, 20,null, true);
                // Only the projectile depends on the disableAbilityGrief rule; sounds, particles,
                // shockwave and cone damage happen regardless.
                if (!LegendsGameRules.isEnabled(player.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                            // The projectile starts at the player's position raised by m_20192_,
                            // gets the facing vector times 3.0 as velocity and is added to the
                            // level only when m_5776_ is false.
                            SeriousPunchProjectile ultimateBoneProjectile = new SeriousPunchProjectile((EntityType) AnimeEntities.SERIOUS_PUNCH_PROJECTILE.get(), player.m_9236_());
                            ultimateBoneProjectile.m_5602_(player);
                            ultimateBoneProjectile.m_6034_(player.m_20185_(), player.m_20186_() + (double)player.m_20192_(), player.m_20189_());
                            double speed = 3.0;
                            ultimateBoneProjectile.m_20256_(player.m_20154_().m_82490_(speed));
                            if (!player.m_9236_().m_5776_()) {
                                player.m_9236_().m_7967_(ultimateBoneProjectile);
                            }
                }
				        

            }

            // Range is re-read and stored every active tick, so the sonic boom particle reach
            // follows the current range.
            double multiplier = getRange(player);
            this.setDistance(player, multiplier, false);
            Vec3 look = player.m_20252_(1.0F);
            // Damage area in front of the player
            if (!player.m_9236_().f_46443_ && this.getCurrentTick(player) > 26 && this.getCurrentTick(player) < 36) {
                // only targets within a cone of this half-angle around the look direction are hit

                AABB effectArea = player.m_20191_()
                        .m_82369_(look.m_82490_(multiplier))
                        .m_82400_(1.5D);
                // The box above is only a coarse prefilter: the player's box stretched along look
                // by the range and grown by 1.5 on every side. The cone test below does the real
                // selection; cos(20°) is about 0.9397.
                double angle = 20;
                double lengthFactor = Math.cos(Math.toRadians(angle));
                // Skips the player itself, entities failing m_142582_, entities for which m_7307_
                // is true, and armor stands with m_31677_ set.
                for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, effectArea)) {
                    if (living == player) continue;
                    if (!player.m_142582_(living)) continue;
                    if (player.m_7307_(living)) continue;
                    if (living instanceof ArmorStand stand) {
                        if (stand.m_31677_()) {
                            continue;
                        }
                    }
                    Vec3 directionVec = living.m_20182_().m_82546_(player.m_20182_());
                    // Compares squared lengths to avoid a square root; with range 75 the limit is
                    // 5625.
                    if (directionVec.m_82556_() >  multiplier * multiplier) continue;
                    // The dot product of the unit look vector and the unit direction is the cosine
                    // of the angle between them. A target 30° off gives about 0.866, below 0.9397,
                    // so it is skipped; one 10° off gives about 0.985 and stays.
                    if (look.m_82526_(directionVec.m_82541_()) < lengthFactor) continue;
                    LegendsDamageSource source = LegendsDamageSource.sonic(living.m_9236_(), living, player, 80, true, false);
                    // Ignition, knock-back along look and the two effects apply only when the
                    // damage call returns true.
                    if (living.m_6469_(source, (float) this.getDamage(player))) {
                        living.m_20095_();
                        AnimePlayerHelper.launchFromImpact(living,look,4.25,0.65D,30);

                        // Repeats the server check using the target's level; the effects last 80
                        // and 60 ticks.
                        if (!living.m_9236_().f_46443_){
                                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 80, 10);
                                LegendsAbilities.addEffect(living,(MobEffect) LegendsAbilities.GROUNDED.get(), 60,1);
                               
                        }
                    }
                }
            }
        }

    }


    @Override
    public boolean isOffhandActive(LivingEntity entity) {
        return this.isActive(entity);
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer playerIn, float partialTicks) {
            // Returns swing progress only on phases 2 to 17 of a 24-tick cycle of f_19797_,
            // otherwise 0. For example, 50 % 24 = 2 returns progress, and 42 % 24 = 18 returns 0.
            return (playerIn.f_19797_ % 24 > 1 && playerIn.f_19797_ % 24 < 18 )? playerIn.m_21324_(partialTicks) : 0;
    }


    
}
