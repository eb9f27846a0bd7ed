// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Damage sources of one level; types come from the level's registry access. */
public class DamageSources {
    private final Registry<DamageType> damageTypes;

    /**
     * Minecraft builds fixed sources such as generic and magic once here; this stub makes a new
     * one per call.
     */
    public DamageSources(RegistryAccess registryAccess) { this.damageTypes = registryAccess.m_175515_(Registries.f_268580_); }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    /** generic */
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC); }
    /** genericKill (/kill) */
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }

    /** magic */
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC); }

    /** fall */
    public DamageSource m_268989_() { return source(DamageTypes.FALL); }

    /** drown */
    public DamageSource m_269318_() { return source(DamageTypes.DROWN); }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return source(DamageTypes.f_268464_, player, player); }

    /** arrow */
    public DamageSource m_269418_(net.minecraft.world.entity.projectile.AbstractArrow arrow, @Nullable Entity shooter) { return source(DamageTypes.ARROW, arrow, shooter); }

    /** explosion */
    public DamageSource m_269093_(@Nullable net.minecraft.world.level.Explosion explosion) {
        // Always the explosion type; Minecraft picks player_explosion when both entities are set.
        return explosion == null ? source(DamageTypes.EXPLOSION) : source(DamageTypes.EXPLOSION, explosion.m_253049_(), explosion.m_252906_());
    }

    /** thrown */
    public DamageSource m_269299_(Entity projectile, @Nullable Entity thrower) { return source(DamageTypes.THROWN, projectile, thrower); }
}
