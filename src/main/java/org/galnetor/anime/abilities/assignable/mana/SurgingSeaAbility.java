/*
 * Runs a water blast ability in ticks: activation records the ability through
 * LegendsAbilities.setAbility, and update then drives it on each living tick while isActive holds.
 * The first nine active ticks play hand-sign and cast sounds only. From tick 10 on, the server
 * hits every valid target in a box stretched along the view direction and also the single entity
 * or block that EntityHelper.getPosLookingAt finds within range. The reach grows with the tick
 * count until it reaches the full range. spawnParticles draws a cone of particles out to the
 * distance last stored by setDistance, so it depends on update having run first.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IAnimatedAbility;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;

public class SurgingSeaAbility extends LegendsAssignableAbility implements IAnimatedAbility, IRestictiveAbility, ISharinganCopyable {

    /**
     * Active length in ticks; cooldown and the book text are both derived from it.
     */
    private int duration = 40;
    private int damage = 10;
    /**
     * Evaluated from the initial duration of 40, giving 240 ticks; the description subtracts
     * duration again, so the book shows 200 ticks.
     */
    private int cooldown = duration + 200;
    private float range = 25f;
    /**
     * Tick at which the reach is pinned to the full range and block destruction begins.
     */
    private int relativeMax = 20;

    public SurgingSeaAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory abilityCategory, AbilityType abilityType, int cost) {
        super(name, mobEffectCategory, abilityCategory, abilityType, cost);
    }

    /**
     * Builds the book entry from the live field values, so changing damage, duration, cooldown or
     * range updates the text without editing it.
     */
    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_((ChatFormatting.GRAY) + this.m_19482_().getString()));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Category: " + (ChatFormatting.BLUE) + this.getCategoryType().toString()));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Type: " + (ChatFormatting.BLUE) + this.getType().toString()));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Cost: " + (ChatFormatting.BLUE) + this.getDefaultCost()));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Damage: " + (ChatFormatting.BLUE) + this.damage));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Duration: " + (ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Cooldown: " + (ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Range: " + (ChatFormatting.BLUE) + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Create a large water blast that knocks back and slows enemies in a cone. Anyone hit will be slowed and given the Wet effect. Once wet any lightning attack will deal +5 damage."));

        return list;
    }

    /**
     * Turns on one tick after the cast sound at tick 8, the same tick the damage, the loop sound
     * and the particles begin.
     */
    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity) && getCurrentTick(entity) > 9;
    }

    @Override
    public String getAnimationTag(Player entity) {
        return AnimeAnimations.SQUIRT_GUN.getName();
    }

    @Override
    public SoundEvent getLoopSound(LivingEntity entity) {
        return LegendsSounds.GUST_BREATH_LOOP;
    }

    @Override
    public boolean canPlayLoopSound(LivingEntity entity) {
        // Uses the entity's own tick counter, so once past tick 9 the loop sound is offered every
        // fifth entity tick, not every fifth ability tick.
        return getCurrentTick(entity) > 9 && entity.f_19797_ % 5 == 0;
    }

    @Override
    public SoundEvent getEndSound(LivingEntity entity) {
        return LegendsSounds.GUST_BREATH_END;
    }

    /**
     * Returns before the animation and setAbility when the player carries CHAKRA_BURN, so the
     * ability is never started; only a ServerPlayer gets the red message.
     */
    @Override
    public void onActivate(Player entity, Map<Integer, Boolean> map) {
        if (entity.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (entity instanceof ServerPlayer player) {
                player.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        AnimationHelper.playAnimation(entity, AnimeAnimations.SURGING_SEA);
        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
    }

    /**
     * Non-player path: skips the CHAKRA_BURN check and the animation, starts the ability with the
     * same stored values, and always reports success.
     */
    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent ev) {
        super.update(ev);
        LivingEntity entity = ev.getEntity();

        if (this.isActive(entity)) {
            // Sounds are keyed to exact ticks 1, 3, 5, 6 and 8, so each plays once per cast as
            // long as the tick counter rises by one per update.
            if (getCurrentTick(entity) == 1) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1f, 1.0f);
            }
            if (getCurrentTick(entity) == 3) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1f, 1.0f);
            }
            if (getCurrentTick(entity) == 5) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1f, 1.0f);
            }
            if (getCurrentTick(entity) == 6) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1f, 1.0f);
            }
            if (getCurrentTick(entity) == 8) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.JUTSU_CAST, 1f, 1.0f);
            }

            // Reach grows by a tenth of the range per tick after tick 1. With a range of 25, tick
            // 5 gives 4 × 2.5 = 10, and tick 11 gives 25 after the clamp. From tick 20 on the full
            // range is used directly.
            double distance = getCurrentTick(entity) < this.relativeMax ? Mth.m_14008_((getCurrentTick(entity) - 1) * (this.getRange(entity) / 10.0), 0.0, this.getRange(entity))
                    : this.getRange(entity);
            // Stores the reach so spawnParticles can size the cone without working it out again.
            this.setDistance(entity, distance, false);
            Vec3 vec = entity.m_20252_(1.0F);
            int dmg = Math.round(this.getDamage(entity));
            // The area pass only runs when the level flag f_46443_ is false and past the windup
            // ticks.
            if (!entity.m_9236_().f_46443_ && getCurrentTick(entity) > 9) {
                LegendsSounds.playSoundAtEntity(entity, SoundEvents.f_12277_, 0.5f, 1.0f);
                LegendsSounds.playSoundAtEntity(entity, SoundEvents.f_11917_, 0.5f, 1.0f);
                AABB boundingBox = entity.m_20191_().m_82369_(vec.m_82542_(distance, distance, distance));
                for (LivingEntity living : entity.m_9236_().m_45976_(LivingEntity.class, boundingBox)) {
                    // Excludes the caster, anything the caster has no line of sight to, and
                    // allies.
                    if (living != entity && entity.m_142582_(living) && !entity.m_7307_(living)) {
                        // Armor stands that fail the m_31677_ check are skipped. Knockback and
                        // effects follow only when m_6469_ returns true, so a hit that is refused
                        // leaves the target untouched.
                        if ((!(living instanceof ArmorStand) || !((ArmorStand) living).m_31677_()) && living.m_6469_(AnimeDamageSources.freezeJutsu(living.m_9236_(), living, entity, 40, true, false), (float) dmg)) {
                            living.m_20095_();
                            DamageHelper.knockback(living, entity, 1.0F);

                            if (!living.m_9236_().f_46443_) {
                                // Applies WET for 100 ticks along with a 40-tick effect at
                                // amplifier 2.
                                LegendsAbilities.addEffect(living, AnimeAbilities.WET.get(), 100, 1);
                                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 2);
                            }
                        }
                    }
                }
            }
            // The direct hit uses the raw range field, not getRange, and ignores the growing
            // reach, so it can land from tick 10 while the box is still shorter.
            HitResult hitResult = EntityHelper.getPosLookingAt(entity, range);
            if (hitResult.m_6662_() != HitResult.Type.MISS && !entity.m_9236_().f_46443_ && getCurrentTick(entity) > 9) {
                if (hitResult instanceof EntityHitResult entityHit && entityHit.m_82443_() != entity && entity.m_142582_(entityHit.m_82443_())) {
                    // An early return is safe here only because nothing in update follows this
                    // branch.
                    if (entity.m_7307_(entityHit.m_82443_()))
                        return;
                    if (entityHit.m_82443_() instanceof ArmorStand && ((ArmorStand) entityHit.m_82443_()).m_31677_())
                        return;
                    if (entityHit.m_82443_() instanceof LivingEntity live) {
                        // Unlike the area pass, knockback and the amplifier 5 effect are applied
                        // whatever m_6469_ returns, and WET is not added.
                        live.m_6469_(AnimeDamageSources.freezeJutsu(live.m_9236_(), live, entity, 40, false, false), (float) dmg);
                        DamageHelper.knockback(live, entity, 1.0F);
                        live.m_20095_();
                        if (!live.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(live, MobEffects.f_19597_, 40, 5);
                        }
                    }
                } else if (hitResult instanceof BlockHitResult && !LegendsGameRules.isEnabled(entity.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                    this.onHitBlock(entity, (BlockHitResult) hitResult);
                }
            }
        }
    }

    private void onHitBlock(LivingEntity entity, BlockHitResult hitResult) {
        BlockPos pos = hitResult.m_82425_();
        BlockState state = entity.m_9236_().m_8055_(pos);
        boolean canDestroy = state.m_247087_() || state.m_60713_(Blocks.f_50033_) || state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_);
        if (getCurrentTick(entity) >= relativeMax && canDestroy) {
            entity.m_9236_().m_46961_(pos, false);
        }
        if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) {
            entity.m_9236_().m_46961_(pos, false);
        }
        if (getCurrentTick(entity) >= relativeMax && canDestroy) {
            entity.m_9236_().m_46597_(pos.m_7494_(), Blocks.f_49990_.m_49966_());
        }
        if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) {
            entity.m_9236_().m_46597_(pos.m_7494_(), Blocks.f_49990_.m_49966_());
        }
    }


    /**
     * Produces nothing during the windup. Each call emits 15 rings × 10 points × 4 particle types,
     * which is 600 particles, all placed from the stored distance.
     */
    public void spawnParticles(LivingEntity entity) {
        if (getCurrentTick(entity) > 9) {
            int segments = 15;
            int particlesPerRing = 10;
            float halfAngle = 60f;
            double maxDistance = this.getDistance(entity);

            Vec3 forward = entity.m_20252_(1.0f).m_82541_();
            Vec3 start = entity.m_20299_(1.0f).m_82549_(forward.m_82490_(0.5));

            for (int i = 0; i < segments; i++) {
                double currentDist = (maxDistance / segments) * i;
                // The radius follows the fraction of the reach, not the absolute distance. It
                // starts at 0 on the first ring and reaches 14/15 × tan 60° ≈ 1.62 on the last,
                // whatever the reach.
                double currentRadius = (currentDist / maxDistance) * Math.tan(Math.toRadians(halfAngle));

                Vec3 ringCenter = start.m_82549_(forward.m_82490_(currentDist));

                for (int j = 0; j < particlesPerRing; j++) {
                    // The sampled direction sets both where each particle sits on the ring and
                    // which way it moves.
                    Vec3 offsetDir = getRandomDirectionInCone(forward, halfAngle).m_82541_();
                    Vec3 pos = ringCenter.m_82549_(offsetDir.m_82490_(currentRadius));
                    // Speed rises from 0.1 on the first ring to 0.24 on the fifteenth, so the
                    // particles move faster the farther out they start.
                    Vec3 motion = offsetDir.m_82490_(0.1 + (i * 0.01));

                    entity.m_9236_().m_7106_(
                            LegendsParticles.BREATH.get(),
                            pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            motion.f_82479_, motion.f_82480_, motion.f_82481_
                    );
                    entity.m_9236_().m_7106_(
                            ParticleTypes.f_123795_,
                            pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            motion.f_82479_, motion.f_82480_, motion.f_82481_
                    );
                    entity.m_9236_().m_7106_(
                            ParticleTypes.f_123769_,
                            pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            motion.f_82479_, motion.f_82480_, motion.f_82481_
                    );
                    entity.m_9236_().m_7106_(
                            ParticleTypes.f_123761_,
                            pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            motion.f_82479_, motion.f_82480_, motion.f_82481_
                    );
                }
            }
        }
    }

    /**
     * Picks points uniformly on the unit sphere and keeps the first whose dot product with
     * centerDir is at least cos of the angle. This is only an angle test when centerDir is unit
     * length, as the caller ensures. For 60° the hit chance per try is (1 − 0.5)/2 = 0.25, so all
     * 10 tries fail with chance 0.75^10 ≈ 5.6%. In that case the center direction itself is
     * returned.
     */
    private Vec3 getRandomDirectionInCone(Vec3 centerDir, float maxAngleDegrees) {
        double maxAngleRad = Math.toRadians(maxAngleDegrees);
        double cosMax = Math.cos(maxAngleRad);

        for (int i = 0; i < 10; i++) {
            double u = Math.random();
            double v = Math.random();
            double theta = 2.0 * Math.PI * u;
            // Taking acos of a uniform value in −1..1 spreads the points evenly over the sphere
            // rather than bunching them at the poles.
            double phi = Math.acos(2.0 * v - 1.0);

            double x = Math.sin(phi) * Math.cos(theta);
            double y = Math.sin(phi) * Math.sin(theta);
            double z = Math.cos(phi);

            Vec3 randomDir = new Vec3(x, y, z);

            if (randomDir.m_82526_(centerDir) >= cosMax) {
                return randomDir;
            }
        }

        return centerDir;
    }

}
