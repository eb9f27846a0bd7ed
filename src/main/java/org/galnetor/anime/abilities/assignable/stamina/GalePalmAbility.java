/*
 * Implements a hand-seal jutsu that strikes nearby foes once its sound cues finish after tick 6,
 * either from the tick handler or on a direct melee hit, and that can instead be spent to empower
 * a thrown projectile. onActivate and onActivateEntity arm it through LegendsAbilities.setAbility.
 * update and onPlayerAttack each deal melee damage plus the ability damage and then call
 * resetTicks, which also sets a 40 cooldown. Projectile code can call the static
 * consumeAndEmpowerProjectile to check for the armed ability, spend it through
 * consumeProjectileEmpowerment and boost the projectile in one step.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.projectiles.LightningShurikenEntity;
import org.galnetor.anime.entity.projectiles.ShurikenEntity;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class GalePalmAbility extends LegendsAssignableAbility implements ISharinganCopyable {
    /**
     * Added to the projectile's base damage by empowerProjectile. The "+5 damage" line in
     * getDescription is literal text, so changing this value does not change what the description
     * shows.
     */
    private static final float projectileDamageBonus = 5f;
    /**
     * empowerProjectile passes this to m_82490_ on the projectile's velocity after m_82541_.
     */
    public static final float empoweredProjectileSpeed = 8f;

    /**
     * Shown in the description and handed to setAbility; the strikes read the damage back through
     * getDamage(entity), not from this field.
     */
    private int damage = 10;
    private int cooldown= 100;
    private float range = 3f;

    public GalePalmAbility(String name, MobEffectCategory MobEffectCategory, AbilityCategory AbilityTypes, AbilityType type, int cost) {
        super(name, MobEffectCategory, AbilityTypes, type, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + this.cooldown));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Projectile Bonus: " + ChatFormatting.BLUE + "+5 damage"));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Tag an opponent, unleashing a powerful Gale Palm attack, damaging and knocking back enemies. Can empower your next thrown ninja tool or Lightning Triplet volley."));

        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> patterns) {
        // Passes 32767 where HeadHunterJutsuAbility passes its duration. This method makes no
        // ground or effect check before arming.
        LegendsAbilities.setAbility(player, this, 32767, this.getDefaultCost(), this.damage, this.cooldown, this.range);
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        // Always reports success, unlike HeadHunterJutsuAbility, which returns false when its
        // m_20096_ check fails.
        LegendsAbilities.setAbility(entity, this, 32767, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        return true;
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean value) {
        // Runs the base reset first and then sets a 40 cooldown with true, whatever value is.
        // Every spend path (tick strike, melee strike and projectile empowerment) reaches this
        // override.
        super.resetTicks(entity, value);
        this.setCooldown(entity, 40, true);
    }

    public static boolean consumeProjectileEmpowerment(Player player) {
        // Returns false with no side effects unless GALE_PALM is active on this player, so a
        // projectile thrown while the ability is idle keeps its normal stats.
        if (!EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.GALE_PALM.get())) {
            return false;
        }

        // The pattern match yields the registered instance as a GalePalmAbility so that its
        // resetTicks override runs; any other registered type gives false.
        if (!(AnimeAbilities.GALE_PALM.get() instanceof GalePalmAbility galePalm)) {
            return false;
        }

        // Spending the empowerment goes through the same resetTicks call that a landed strike
        // uses.
        galePalm.resetTicks(player, true);
        return true;
    }

    /**
     * Returns whether the boost was applied; the projectile changes only when
     * consumeProjectileEmpowerment succeeded.
     */
    public static boolean consumeAndEmpowerProjectile(Player player, AbstractLegendsArrow projectile) {
        boolean empowered = consumeProjectileEmpowerment(player);
        if (empowered) {
            empowerProjectile(projectile);
        }
        return empowered;
    }

    public static void empowerProjectile(AbstractLegendsArrow projectile) {
        // Example: a projectile with base damage 4.0 ends with 9.0.
        projectile.setBaseDamage(projectile.getBaseDamage() + (double) projectileDamageBonus);
        projectile.m_20242_(true);

        Vec3 velocity = projectile.m_20184_();
        // A velocity whose m_82556_ is not positive is left untouched, so m_82541_ is never
        // applied to a zero vector.
        if (velocity.m_82556_() > 0.0D) {
            projectile.m_20256_(velocity.m_82541_().m_82490_(empoweredProjectileSpeed));
        }

        // Only the two shuriken types carry an empowered flag. Other AbstractLegendsArrow
        // subclasses still get the damage, m_20242_ and velocity changes, just without a flag.
        if (projectile instanceof ShurikenEntity shuriken) {
            shuriken.setGalePalmEmpowered(true);
        } else if (projectile instanceof LightningShurikenEntity lightningShuriken) {
            lightningShuriken.setGalePalmEmpowered(true);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entity = event.getEntity();

        // Everything below runs only while the ability is active. For players, the first branch
        // marks the ability as used on every tick.
        if(this.isActive(entity)) {
            if(entity instanceof Player player) {
                this.setUsedAbility(player, this);
            }

            // Ticks 1, 3 and 6 play the cue sounds. Strikes are gated to ticks after 6, so the
            // cast sound plays before any hit.
            if(this.getCurrentTick(entity) == 1) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }

            if(this.getCurrentTick(entity) == 3) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }

            if(this.getCurrentTick(entity) == 6) {
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);
            }

            // The search box is built from this.range, while the particle length comes from
            // getRange(entity). The two can differ if getRange returns something other than the
            // field.
            if (entity.f_20911_ && this.getCurrentTick(entity) > 6) {

                for (LivingEntity targeted : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(this.range))) {
                    if (targeted != entity && entity.m_142582_(targeted)) {
                        // Skips entities that m_7307_ reports for this entity, armor stands whose
                        // m_31677_ is true, and tamable animals whose m_269323_ is this entity;
                        // targets must already have passed m_142582_.
                        if (!entity.m_7307_(targeted) && (!(targeted instanceof ArmorStand) || !((ArmorStand) targeted).m_31677_()) && (!(targeted instanceof TamableAnimal) || ((TamableAnimal) targeted).m_269323_() != entity)) {

                            RenderHelper.shootParticleFromEntity(entity, (ParticleOptions) AnimeParticles.GALE_PALM.get(), 1, getRange(entity), -0.15f);
                            RenderHelper.shootParticleFromEntity(entity, ParticleTypes.f_123796_, 4, getRange(entity), -0.15f);
                            
                            // Damage is melee damage plus ability damage: with getMeleeDamage at 6
                            // and getDamage at 10, the hit is 16. Knockback of 2 and the effect
                            // follow only when m_6469_ accepts the hit.
                            if (targeted.m_6469_(AnimeDamageSources.airJutsu(targeted.m_9236_(), targeted, entity, 40, false, true), (float) EntityHelper.getMeleeDamage(entity) + this.getDamage(entity))) {
                                DamageHelper.knockback(targeted, entity, 2f);

                                // The effect, with arguments 40 and 1, is added only when the
                                // level's f_46443_ flag is false.
                                if (!targeted.m_9236_().f_46443_) {
                                    LegendsAbilities.addEffect(targeted, MobEffects.f_19597_, 40, 1);
                                }
                            }
                            // This call sits inside the loop after the hit attempt, so it runs
                            // once for every qualifying target, including targets whose damage
                            // call was rejected.
                            this.resetTicks(entity, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);
        // Uses the same tick gate as update but fires on the player's own attack; targets that are
        // not LivingEntity are ignored.
        if (this.isActive(event.getEntity())) {
            if (event.getTarget() instanceof LivingEntity living) {
                if (this.getCurrentTick(event.getEntity()) > 6) {
                    Player player = event.getEntity();

                    // Uses the uzuhiko source with 100. Unlike update, resetTicks is called only
                    // when the damage is accepted, so a rejected hit leaves it uncalled.
                    if (living.m_6469_(AnimeDamageSources.uzuhiko(living.m_9236_(), living, player, 100, false, false), (float) EntityHelper.getMeleeDamage(player) + this.getDamage(player))) {
                        if (!living.m_9236_().f_46443_) {
                            // The effect arguments here are 40 and 5, against 40 and 1 in the tick
                            // strike, and this path applies no knockback.
                            LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 5);
                        }

                        RenderHelper.shootParticleFromEntity(player, (ParticleOptions) AnimeParticles.GALE_PALM.get(), 1, getRange(player), -0.15f);
                        RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123796_, 4, getRange(player), -0.15f);
                        this.resetTicks(player, true);
                    }
                }
            }
        }
    }
}
