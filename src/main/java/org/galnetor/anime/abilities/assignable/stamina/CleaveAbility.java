/*
 * Turns a player's swings into area slashes. Once activated the ability runs for 32767 ticks, and
 * while active, each tick in which the player is swinging hurts every valid living entity in a box
 * around them. A direct attack on a living target adds a separate slashing hit with slowness and
 * longer bleeding. Both paths call resetTicks after landing a hit, which runs the parent's reset
 * and then sets a 40-tick cooldown. spawnParticles draws cut particles on the same kind of
 * targets, inside a box stretched along the look direction.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class CleaveAbility extends LegendsAssignableAbility {

    /**
     * damage is handed to setAbility on activation and shown in the description, while hits use
     * getDamage(player) plus the player's melee damage.
     */
    private int damage = 5;
    private int cooldown=160;
    private float range = 2f;

    public CleaveAbility(String id, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(id, category, categoryType, type, defaultCost);
    }

    @Override
    public List<Component> getDescription() {

        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        // Shows the raw tick count, not converted the way BloodlustAbility's description converts
        // it.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + this.cooldown));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY));

        return list;

    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysActivated) {
        // Duration is 32767 ticks, the largest short value, with cost, damage 5, cooldown 160 and
        // range 2.
        LegendsAbilities.setAbility(player, this, 32767, getDefaultCost(), this.damage, this.cooldown, this.range);
    }

    @Override
    public void resetTicks(LivingEntity livingEntity, boolean flag) {
        super.resetTicks(livingEntity, flag);
        // After the parent's reset the cooldown is set to 40 ticks, shorter than the 160 given on
        // activation, so landing a hit leads to the short cooldown.
        setCooldown(livingEntity, 40, true);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if(!(event.getEntity() instanceof Player)) return;
        Player player = (Player)event.getEntity();
        if(isActive(player)) {
            // Checked on every tick while the swing lasts, so targets are tried on each of those
            // ticks, and only hurt's return value decides whether a hit counts.
            if(player.f_20911_) {
                boolean hit = false;
                // The box is the player's bounding box grown by range (2) on every side. The
                // filters skip self, unseen targets, allies, marker armor stands and the player's
                // own pets.
                for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_((double)(this.range)))) {
                    if(living == player) continue;
                    if(!player.m_142582_(living)) continue;
                    if(player.m_7307_(living)) continue;
                    if(living instanceof ArmorStand && ((ArmorStand) living).m_31677_()) continue;
                    if(living instanceof TamableAnimal) {
                        TamableAnimal pet = (TamableAnimal)living;
                        if(pet.m_269323_() == player) continue;
                    }
                    // Damage is melee damage plus getDamage(player). The sound, 40 ticks of
                    // bleeding for entities with blood, and the hit flag only follow when hurt
                    // returns true.
                    if(living.m_6469_(LegendsDamageSource.slashing(living.m_9236_(), living, player, 40, false, false), (float)EntityHelper.getMeleeDamage(player) + this.getDamage(player))) {
                        LegendsSounds.playSoundAtEntity(living, AnimeSounds.CLEAVE, 1.0F, 1.0F);
                        if (EntityHelper.hasBlood(living))
                            EntityHelper.setBleeding(living, 40);
                        hit = true;
                    }
                }
                // Runs once after the sweep, and only if at least one target was hurt.
                if(hit) {
                    this.resetTicks(player, true);
                }
            }
        }
    }

    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);
        if (isActive(event.getEntity())) {
            if (event.getTarget() instanceof LivingEntity) {
                LivingEntity living = (LivingEntity) event.getTarget();
                Player player = event.getEntity();
                // Adds a second slashing hit with the same damage sum but 60 in place of 40. It
                // also applies 40 ticks of slowness at amplifier 2 on the server side and 100
                // ticks of bleeding.
                if(living.m_6469_(LegendsDamageSource.slashing(living.m_9236_(), living, player, 60, false, false), (float)EntityHelper.getMeleeDamage(player) + getDamage(player))) {
                    LegendsSounds.playSoundAtEntity(living, AnimeSounds.CLEAVE, 1.0F, 1.0F);
                    if(!living.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 2);
                    }
                    if (EntityHelper.hasBlood(living))
                        EntityHelper.setBleeding(living, 100);
                    // Resets right after a single landed hit, the same as a successful sweep.
                    this.resetTicks(player, true);
                }
            }
        }
    }

    public void spawnParticles(LivingEntity entity) {
        if(isActive(entity)) {
            if (entity.f_20911_) {
                Vec3 start = entity.m_20252_(1);
                // The reach grows over the first tick of the swing, then stays at the full range
                double range = getCurrentTick(entity) < 2 ? Mth.m_14008_((getCurrentTick(entity) - 1) * (getRange(entity) / 10.0), 0.0, getRange(entity)) : getRange(entity);
                // Below tick 2 the reach is (tick − 1) tenths of the range, clamped to 0..range.
                // The box grows only toward the look vector scaled by that reach; for example,
                // looking straight along +X with reach 2 extends the box 2 blocks on that side
                // alone.
                AABB targetBox = entity.m_20191_().m_82369_(start.m_82542_(range, range, range));
                for (LivingEntity living : entity.m_9236_().m_45976_(LivingEntity.class, targetBox)) {
                    if (living == entity) continue;
                    // Only players draw particles, so for other entities the loop finds targets
                    // but does nothing.
                    if (entity instanceof Player) {
                        Player player = (Player) entity;
                        if (!entity.m_142582_(living)) continue;
                        if (entity.m_7307_(living)) continue;
                        if (living instanceof ArmorStand && ((ArmorStand) living).m_31677_()) continue;
                        if (living instanceof TamableAnimal) {
                            TamableAnimal pet = (TamableAnimal) living;
                            if (pet.m_269323_() == player) continue;
                        }
                        // Ten particles per target, each offset by up to ±0.5 horizontally and
                        // placed 0.5 to 1.5 above the target's feet.
                        for (int i = 0; i < 10; i++) {
                            float randomX = living.m_9236_().f_46441_.m_188501_() - 0.5f;
                            float randomY = living.m_9236_().f_46441_.m_188501_();
                            float randomZ = living.m_9236_().f_46441_.m_188501_() - 0.5f;
                            living.m_9236_().m_7106_((ParticleOptions) AnimeParticles.CUTS.get(), living.m_20185_() + (double) randomX, living.m_20186_() + 0.5D + (double) randomY, living.m_20189_() + (double) randomZ, 0.0D, 0.0D, 0.0D);
                        }
                    }
                }
            }
        }
    }

}
