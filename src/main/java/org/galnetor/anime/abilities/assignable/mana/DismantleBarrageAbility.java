/*
 * Cuts in several directions in front of the caster while the ability is active. onActivate
 * registers the ability and plays either a crouching or a standing animation. update calls
 * setDistance with the range on every active tick. On the server, from the third active tick on,
 * it also draws three particle trails 20 degrees apart. For three forward directions it breaks
 * blocks along the line when grief is allowed and damages living entities in a box stretched along
 * that direction. rotateVector and spawnSlashTrail serve the trails, and spawnParticles scatters
 * particles around a point ahead of the caster.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class DismantleBarrageAbility
        extends LegendsAssignableAbility {
    private int duration = 20;
    private int damage = 10;
    private int cooldown;
    private float range = 15f;

    public DismantleBarrageAbility(String name, MobEffectCategory effectType, AbilityCategory categoryType,
            AbilityType abilityType, int defaultCost) {
        super(name, effectType, categoryType, abilityType, defaultCost);
        // Cooldown includes the duration: 20 + 300 = 320, and the tooltip shows 320 - 20 = 300
        // ticks.
        cooldown = duration + 300;
    }

    public List<Component> getDescription() {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage + "(x2)"));
        tooltip.add(
                Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        tooltip.add(
                Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + ""));
        return tooltip;
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.DISMANTLE_BARRAGE;
    }

    @Override
    public void onActivate(Player caster, Map<Integer, Boolean> map) {
        LegendsAbilities.setAbility(caster, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown,
                this.range);
        // Picks the crouch variant of the animation when m_6047_ is true and the standing one
        // otherwise.
        if (caster.m_6047_()) {
            AnimationHelper.playAnimation(caster,
                    AnimeAnimations.DISMANTLE_BARRAGE_CROUCH);
        } else {
            AnimationHelper.playAnimation(caster,
                    AnimeAnimations.DISMANTLE_BARRAGE);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entity = event.getEntity();
        if (!this.isActive(entity))
            return;
        if (event.getEntity() instanceof Player caster) {
            // This local range comes from getRange(caster), not the field. It is the value used by
            // setDistance, the trails, the hit boxes and the block carving.
            double range = getRange(caster);
            setDistance(caster, range, false);
            // Everything past setDistance is server-only, and the ServerLevel casts further down
            // depend on this return.
            if (caster.m_9236_().f_46443_)
                return;
            // Nothing is cut on active ticks 1 and 2. From tick 3 on, the trails, block breaking
            // and damage repeat on every tick while the ability is active.
            if (getCurrentTick(caster) > 2) {
                Vec3 look = caster.m_20154_();
                Vec3 up = new Vec3(0, 1, 0);
                // The cross product with world up gives a horizontal vector at right angles to
                // look.
                Vec3 right = look.m_82537_(up).m_82541_();
                Vec3 left = right.m_82490_(-1);
                // Because right is perpendicular to look, adding the two unit vectors and
                // normalising gives a direction 45 degrees off look on each side.
                Vec3 leftFront = look.m_82549_(left).m_82541_();
                Vec3 rightFront = look.m_82549_(right).m_82541_();
                List<Vec3> conicDirs = List.of(look, leftFront, rightFront);
                for (int i = 0; i < 3; i++) {
                    // Offsets of (i - 1) * 20 give -20, 0 and 20 degrees about the vertical axis.
                    // These trails only spawn particles; damage and carving use the three
                    // directions in conicDirs instead.
                    double angleOffset = (i - 1) * 20;
                    Vec3 slashDir = rotateVector(look, angleOffset);
                    spawnSlashTrail(caster, slashDir, range);
                }
                for (Vec3 dir : conicDirs) {
                    // The caster's bounding box is stretched range units along dir. For example,
                    // with range 15 and dir (0, 0, 1), it reaches 15 blocks further toward +z.
                    AABB hitBox = caster.m_20191_().m_82369_(dir.m_82490_(range));
                    // Blocks are broken only when the disableAbilityGrief rule is off, but the
                    // damage loop below runs either way.
                    if (!LegendsGameRules.isEnabled(caster.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                        // Carve a 4x4 column of blocks along the slash line
                        for (int i = 0; i < range; i++) {
                            Vec3 pos = caster.m_20182_().m_82549_(dir.m_82490_(i));
                            // Sample points are taken at each whole unit from 0 up to range along
                            // dir, and each block is checked one unit above the sample height.
                            for (double dx = -1.5; dx <= 1.5; dx += 1) {
                                for (double dz = -1.5; dz <= 1.5; dz += 1) {
                                    BlockPos blockPos = BlockPos.m_274561_(pos.f_82479_ + dx, pos.f_82480_ + 1, pos.f_82481_ + dz);
                                    // Positions that pass m_46859_ are skipped, as are blocks
                                    // whose canEntityDestroy refuses the caster.
                                    if (caster.m_9236_().m_46859_(blockPos))
                                        continue;
                                    if (!caster.m_9236_().m_8055_(blockPos).canEntityDestroy(caster.m_9236_(),
                                            blockPos, caster))
                                        continue;
                                    caster.m_9236_().m_46961_(blockPos, false);
                                    ((ServerLevel) caster.m_9236_()).m_8767_((ParticleOptions) AnimeParticles.CUTS.get(), blockPos.m_123341_() + 0.5, blockPos.m_123342_() + 1,
                                            blockPos.m_123343_() + 0.5, 0, 0, 0.1, 0, 1);
                                }
                            }
                        }
                    }
                    // Each direction queries its own box, so an entity inside more than one box is
                    // handled once per box in the same tick.
                    for (LivingEntity target : caster.m_9236_().m_45976_(LivingEntity.class, hitBox)) {
                        if (target == caster)
                            continue;
                        // Skips targets that fail m_142582_, targets for which m_7307_ is true,
                        // and armor stands whose m_31677_ is true.
                        if (!caster.m_142582_(target))
                            continue;
                        if (caster.m_7307_(target))
                            continue;
                        if (target instanceof ArmorStand armorStand && armorStand.m_31677_())
                            continue;
                        DamageSource source = LegendsDamageSource.slashing(target.m_9236_(), target, caster, 40, true, false);
                        // Bleeding and the hit sound follow only when m_6469_ returns true for the
                        // getDamage(caster) amount.
                        if (target.m_6469_(source, getDamage(caster))) {
                            if (EntityHelper.hasBlood(target)) {
                                EntityHelper.setBleeding(target, 20);
                            }
                            // m_188503_(4) yields 0 to 3. Values 1, 2 and 3 pick their own sounds
                            // and 0 falls to the default, so each of the four sounds has a
                            // one-in-four chance.
                            int rand = caster.m_9236_().m_213780_().m_188503_(4);
                            SoundEvent sound = switch (rand) {
                                case 1 -> AnimeSounds.SLASH;
                                case 2 -> AnimeSounds.CLEAVE;
                                case 3 -> AnimeSounds.SIDE_CLEAVE;
                                default -> AnimeSounds.HEAVY_SLASH;
                            };
                            LegendsSounds.playSoundAtEntity(target, sound, 5f, 1.0f);
                        }
                    }
                }
            }
        }
    }

    private Vec3 rotateVector(Vec3 vector, double degrees) {
        // Rotates (x, z) about the vertical axis with the standard 2D rotation, keeps y and
        // normalises the result. For example, (1, 0, 0) turned by 90 degrees gives (0, 0, 1).
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double x = vector.f_82479_ * cos - vector.f_82481_ * sin;
        double z = vector.f_82479_ * sin + vector.f_82481_ * cos;
        return new Vec3(x, vector.f_82480_, z).m_82541_();
    }

    private void spawnSlashTrail(Player caster, Vec3 direction, double range) {
        // One sample per whole unit from 1 to range, each with five particle pairs, so a range of
        // 15 gives 75 particles of each type. The x and z jitter falls within ±0.25, and the y
        // jitter between 0 and 0.5.
        for (int i = 1; i <= range; i++) {
            Vec3 pos = caster.m_20182_().m_82549_(direction.m_82490_(i));
            for (int j = 0; j < 5; j++) {
                double offsetX = (caster.m_9236_().f_46441_.m_188500_() - 0.5) * 0.5;
                double offsetY = caster.m_9236_().f_46441_.m_188500_() * 0.5;
                double offsetZ = (caster.m_9236_().f_46441_.m_188500_() - 0.5) * 0.5;
                ((ServerLevel) caster.m_9236_()).m_8767_((ParticleOptions) AnimeParticles.DISMANTLE.get(), pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ, 1, 0, 0,
                        0, 0);
                ((ServerLevel) caster.m_9236_()).m_8767_((ParticleOptions) AnimeParticles.SLASHES.get(), pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Scatters 100 pairs of particles in a cube of side 2 × range (30 at 15) around a point 5
     * units ahead. It uses the range field rather than getRange and spawns through m_7106_ on the
     * level rather than the server call.
     */
    public void spawnParticles(LivingEntity entity) {
        if (!(this.isActive(entity)))
            return;
        if (entity instanceof Player caster) {
            Vec3 lookDirection = caster.m_20154_().m_82541_();
            double distance = 5;
            Vec3 spawnPosition = caster.m_20182_().m_82549_(lookDirection.m_82490_(distance));
            for (int i = 0; i < 100; i++) {
                double offsetX = (caster.m_9236_().m_213780_().m_188500_() - 0.5) * 2 * this.range;
                double offsetY = (caster.m_9236_().m_213780_().m_188500_() - 0.5) * 2 * this.range;
                double offsetZ = (caster.m_9236_().m_213780_().m_188500_() - 0.5) * 2 * this.range;
                caster.m_9236_().m_7106_((ParticleOptions) AnimeParticles.CUTS.get(), spawnPosition.f_82479_ + offsetX, spawnPosition.f_82480_ + offsetY,
                        spawnPosition.f_82481_ + offsetZ, 0, 0, 0);
                caster.m_9236_().m_7106_((ParticleOptions) AnimeParticles.DISMANTLE.get(), spawnPosition.f_82479_ + offsetX,
                        spawnPosition.f_82480_ + offsetY, spawnPosition.f_82481_ + offsetZ, 0, 0, 0);
            }
        }
    }
}
