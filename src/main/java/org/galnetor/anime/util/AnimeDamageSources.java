/*
 * Builds the damage sources that the mod's ability and weapon hits are reported with, using one
 * static factory per damage kind. Each factory first picks a source: one tied to the projectile
 * and attacker when an attacker is given, a shared static fallback when it is null, and, for most
 * kinds, a variant flagged AOE on request. If the projectile is a LivingEntity whose
 * f_19853_.f_46443_ is false, it may also get the GROUNDED effect. The picked source is passed
 * through m_19366_ only when isProjectile is true. Instances also carry an isChakra flag, which is
 * set fluently and read through a static helper that accepts any DamageSource.
 */
package org.galnetor.anime.util;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsIndirectEntityDamageSource;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.IndirectEntityDamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class AnimeDamageSources extends LegendsDamageSource {

    /**
     * Starts false and is only ever set to true, by setIsChakra; nothing in this class clears it.
     */
    private boolean isChakra;
    /**
     * Public, mutable and shared by every caller. The factories return these objects unchanged
     * when no attacker is given, so anything done to a returned fallback shows up for every later
     * caller that gets the same object.
     */
    public static DamageSource CHAKRA = new DamageSource("chakra");
    public static DamageSource CHAKRA_DEPLETION = new DamageSource("chakra_depletion");
    public static DamageSource SHADOW_CLONE = new DamageSource("shadow_clone");
    public static DamageSource LOVE = new DamageSource("love");
    public static DamageSource KUNAI = new DamageSource("kunai");
    public static DamageSource SHURIKEN = new DamageSource("shuriken");
    public static DamageSource GENJUTSU = new DamageSource("genjutsu");
    public static DamageSource UZUHIKO = new DamageSource("uzuhiko");
    public static DamageSource DISMANTLE = new DamageSource("dismantle");
    public static DamageSource CURSED_ENERGY = new DamageSource("cursed_energy");
    public static DamageSource SNAKE = new DamageSource("snake");
    public static DamageSource KI = new DamageSource("ki");
    /**
     * Takes only the message id and hands it to the LegendsDamageSource constructor; the isChakra
     * flag begins unset.
     */
    public AnimeDamageSources(String id) {
        super(id);
    }

    /**
     * The default source already carries the chakra and not-physical flags. With an attacker and
     * isAOE set, it is rebuilt with the same flags plus AOE, so the object built first is then
     * discarded. The grounded value is used only for the GROUNDED effect and never changes which
     * source is chosen.
     */
    public static DamageSource causeChakraDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new AnimeIndirectEntityDamageSource("chakra", projectile, trueAttacker).setIsChakra().setNotPhysical();

        // With no attacker, calls get the static CHAKRA object, or a fresh plain chakra source
        // when isProjectile is set, and isAOE has no effect.
        if (trueAttacker == null) {
            damageSource = isProjectile ? new DamageSource("chakra") : CHAKRA;
        }  else if (isAOE) {
            damageSource = new AnimeIndirectEntityDamageSource("chakra", projectile, trueAttacker).setIsChakra().setNotPhysical().setIsAOE();
        }

        // All four tests must pass, and the instanceof test comes before the cast. A grounded
        // value of 0, a null projectile, a projectile that is not a LivingEntity, or a true
        // f_46443_ on its f_19853_ each skip the effect.
        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        // m_19366_ is applied last, to whichever source was picked above. When the attacker is
        // null, that is a fresh source, so the shared static one is never marked.
        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * Unlike the chakra factory, the default here is a plain IndirectEntityDamageSource with no
     * not-physical flag. Only the AOE branch builds a LegendsIndirectEntityDamageSource, and that
     * one is marked both not-physical and AOE.
     */
    public static DamageSource causeShadowCloneDamage(Entity projectile, Entity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new IndirectEntityDamageSource("shadow_clone", projectile, trueAttacker);

        if (trueAttacker == null) {
            damageSource = SHADOW_CLONE;
        }  else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("shadow_clone", projectile, trueAttacker).setNotPhysical().setIsAOE();
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        // With a null attacker and isProjectile true, m_19366_ is called on the shared
        // SHADOW_CLONE object itself rather than on a fresh copy.
        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * With an attacker, the result is always marked not-physical, and it is marked AOE only when
     * isAOE is true.
     */
    public static DamageSource causeLoveDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("love", projectile, trueAttacker).setNotPhysical();

        if (trueAttacker == null) {
            damageSource = LOVE;
        }  else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("love", projectile, trueAttacker).setNotPhysical().setIsAOE();
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * Takes no isAOE argument, so a kunai source is never flagged AOE or not-physical. The only
     * choice is between an attacker-bound source and the shared KUNAI fallback.
     */
    public static DamageSource causeKunaiDamage(Entity projectile, Entity trueAttacker, int grounded, boolean isProjectile) {
        DamageSource damageSource = new IndirectEntityDamageSource("kunai", projectile, trueAttacker);

        if (trueAttacker == null) {
            damageSource = KUNAI;
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * Follows the same two-way choice as the kunai factory, falling back to the shared SHURIKEN
     * object when the attacker is null.
     */
    public static DamageSource causeShurikenDamage(Entity projectile, Entity trueAttacker, int grounded, boolean isProjectile) {
        DamageSource damageSource = new IndirectEntityDamageSource("shuriken", projectile, trueAttacker);

        if (trueAttacker == null) {
            damageSource = SHURIKEN;
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * A genjutsu hit with an attacker is always not-physical, and isAOE only adds the AOE flag.
     * With a null attacker, the shared GENJUTSU object comes back without either flag being set
     * here.
     */
    public static DamageSource causeGenjutsuDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("genjutsu", projectile, trueAttacker).setNotPhysical();

        if (trueAttacker == null) {
            damageSource = GENJUTSU;
        }  else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("genjutsu", projectile, trueAttacker).setNotPhysical().setIsAOE();
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * Same selection as genjutsu, with UZUHIKO as the fallback for a null attacker.
     */
    public static DamageSource causeUzuhikoDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("uzuhiko", projectile, trueAttacker).setNotPhysical();

        if (trueAttacker == null) {
            damageSource = UZUHIKO;
        }  else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("uzuhiko", projectile, trueAttacker).setNotPhysical().setIsAOE();
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * Chooses among four sources. For example, with an attacker, isAOE false and isChakra true,
     * the result is a chakra-flagged source without the AOE flag, built in the last branch. With
     * both flags false, the first source is kept; it carries neither flag and is not marked
     * not-physical.
     */
    public static DamageSource causeShockDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE, boolean isChakra) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("shock", projectile, trueAttacker);

        if (trueAttacker == null) {
            // shock is not declared in this class and no static import supplies it, so it comes
            // from the LegendsDamageSource hierarchy.
            damageSource = shock;
        } else if (isAOE && isChakra){
            // The combined case has to be tested before the single-flag cases. Otherwise isAOE
            // alone would match first and the chakra flag would be lost.
            damageSource = new AnimeIndirectEntityDamageSource("shock", projectile, trueAttacker).setIsChakra().setIsAOE();
        } else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("shock", projectile, trueAttacker).setIsAOE();
        } else if (isChakra) {
            damageSource = new AnimeIndirectEntityDamageSource("shock", projectile, trueAttacker).setIsChakra();
        }

        // Unlike the simpler factories, this block is entered without grounded being checked
        // first, so the second effect below can be applied even when grounded is 0.
        if (projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            if (grounded != 0 && !((LivingEntity) projectile).f_19853_.f_46443_) {
                LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
            }
            // Both gates must pass. The attacker's f_19797_ must be a multiple of 10, so 40 passes
            // and 45 does not. Then nextInt(100) returns a value from 0 to 99, and only 0 to 9
            // pass, which is 10 of the 100 values. The projectile must also lack the
            // LIGHTNING_RESISTANCE ability.
            if (trueAttacker != null && trueAttacker.f_19797_ % 10 == 0 && trueAttacker.f_19853_.f_46441_.nextInt(100) < 10
                    && !EntityHelper.hasAbility((LivingEntity) projectile, LegendsAbilities.LIGHTNING_RESISTANCE.get())
                    && !((LivingEntity) projectile).f_19853_.f_46443_) {
                LegendsAbilities.addEffect(((LivingEntity) projectile), MobEffects.f_19597_, 80, 5);
            }
        }
        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * Uses the same four-way choice as the shock factory, keyed on isAOE and isChakra, with fire
     * as the fallback for a null attacker.
     */
    public static DamageSource causeFireDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE, boolean isChakra) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("fire", projectile, trueAttacker);

        if (trueAttacker == null) {
            // Like shock, fire is inherited through LegendsDamageSource rather than declared in
            // this class.
            damageSource = fire;
        } else if (isAOE && isChakra){
            damageSource = new AnimeIndirectEntityDamageSource("fire", projectile, trueAttacker).setIsChakra().setIsAOE();
        } else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("fire", projectile, trueAttacker).setIsAOE();
        } else if (isChakra) {
            damageSource = new AnimeIndirectEntityDamageSource("fire", projectile, trueAttacker).setIsChakra();
        }

        // GROUNDED is applied here only when grounded is nonzero, and the same LivingEntity and
        // f_46443_ checks guard the whole block.
        if (projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            if (grounded != 0 && !((LivingEntity) projectile).f_19853_.f_46443_) {
                LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
            }
            if (trueAttacker != null && trueAttacker.f_19797_ % 10 == 0 && trueAttacker.f_19853_.f_46441_.nextInt(100) < 10
                    && !EntityHelper.hasAbility((LivingEntity) projectile, LegendsAbilities.LIGHTNING_RESISTANCE.get())
                    && !((LivingEntity) projectile).f_19853_.f_46443_) {
                LegendsAbilities.addEffect(((LivingEntity) projectile), MobEffects.f_19597_, 80, 5);
            }
        }
        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * With an attacker the source is always not-physical. The AOE flag is added only when isAOE is
     * true, and DISMANTLE is returned unchanged when there is no attacker.
     */
    public static DamageSource causeDismantleDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("dismantle", projectile, trueAttacker).setNotPhysical();

        if (trueAttacker == null) {
            damageSource = DISMANTLE;
        }  else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("dismantle", projectile, trueAttacker).setNotPhysical().setIsAOE();
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * Same selection pattern, with CURSED_ENERGY as the fallback for a null attacker.
     */
    public static DamageSource causeCursedEnergyDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("cursed_energy", projectile, trueAttacker).setNotPhysical();

        if (trueAttacker == null) {
            damageSource = CURSED_ENERGY;
        }  else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("cursed_energy", projectile, trueAttacker).setNotPhysical().setIsAOE();
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * Same selection pattern, with SNAKE as the fallback for a null attacker.
     */
    public static DamageSource causeSnakeDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("snake", projectile, trueAttacker).setNotPhysical();

        if (trueAttacker == null) {
            damageSource = SNAKE;
        }  else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("snake", projectile, trueAttacker).setNotPhysical().setIsAOE();
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }
    /**
     * This is the last factory, and it follows the same pattern with KI as the fallback for a null
     * attacker.
     */
    public static DamageSource causeKIDamage(Entity projectile, LivingEntity trueAttacker, int grounded, boolean isProjectile, boolean isAOE) {
        DamageSource damageSource = new LegendsIndirectEntityDamageSource("ki", projectile, trueAttacker).setNotPhysical();

        if (trueAttacker == null) {
            damageSource = KI;
        }  else if (isAOE) {
            damageSource = new LegendsIndirectEntityDamageSource("ki", projectile, trueAttacker).setNotPhysical().setIsAOE();
        }

        if (grounded != 0 && projectile != null && projectile instanceof LivingEntity && !((LivingEntity) projectile).f_19853_.f_46443_) {
            LegendsAbilities.addEffect(((LivingEntity) projectile), LegendsAbilities.GROUNDED.get(), grounded, 1);
        }

        return isProjectile ? damageSource.m_19366_() : damageSource;
    }

    /**
     * Reports only the instance's own flag. To test any DamageSource, use the static overload
     * below.
     */
    public boolean isChakra() {
        return isChakra;
    }
    /**
     * Returns this so the call can be chained during construction. Calling it again changes
     * nothing.
     */
    public AnimeDamageSources setIsChakra() {
        isChakra = true;
        return this;
    }

    /**
     * Returns false for any source that is not an AnimeDamageSources, null included, since
     * instanceof is false for null. For a matching source, the result is that instance's flag.
     */
    public static boolean isChakra(DamageSource source) {
        return source instanceof AnimeDamageSources && ((AnimeDamageSources) source).isChakra();
    }

}
