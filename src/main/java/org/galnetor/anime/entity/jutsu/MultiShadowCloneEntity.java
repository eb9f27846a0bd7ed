/*
 * Defines a basic clone that keeps its base-class behaviour apart from three changes. It removes
 * itself with particles and a sound once its tick counter reaches 300. Its melee hit deals a fixed
 * 5.0 as shadow-clone damage credited to the owner, and it refuses to hit its owner or any living
 * target carrying the f_19609_ effect.
 */
package org.galnetor.anime.entity.jutsu;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;

/**
 * The basic shadow clone — a weak decoy that vanishes in a puff of smoke after 300 ticks.
 */
public class MultiShadowCloneEntity extends ShadowCloneEntity {
    /**
     * Same setup as the lightning clone: f_21364_ set to 0, m_21557_(false), and "until_death" 300
     * written only when f_46443_ is false.
     */
    public MultiShadowCloneEntity(EntityType<? extends MultiShadowCloneEntity> type, Level level) {
        super(type, level);

        this.f_21364_ = 0;
        this.m_21557_(false);

        if (!this.m_9236_().f_46443_) {
            this.getPersistentData().m_128405_("until_death", 300);
        }
    }

    /**
     * Goes through the base constructor with Type.MULTI rather than this(type, level), so the
     * setup steps of the constructor above do not run for clones made this way.
     */
    public MultiShadowCloneEntity(EntityType<? extends MultiShadowCloneEntity> type, Level level, UUID playerUuid) {
        super(level, playerUuid, Type.MULTI);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Expiry is checked only when f_46443_ is false: at a counter of 299 the clone lives on,
        // and at 300 it is removed.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= 300) {
            this.cloneDie();
        }
    }

    private void cloneDie() {
        // Particles appear only on a ServerLevel; removal and the sound happen on any level, with
        // the same pitch jitter around 1.0 as the lightning clone.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123759_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    15, 0.5, 1.8, 0.5, 0.1F
            );
        }
        this.m_146870_();
        this.m_5496_(
                AnimeSounds.CLONE_DIE,
                this.m_6121_(),
                (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F
        );
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity targetEntity) {
        if (targetEntity == this || targetEntity == this.getOwner()) return false;

        if (targetEntity instanceof LivingEntity livingTarget
                && livingTarget.m_21023_(MobEffects.f_19609_)) {
            return false;
        }

        // The owner comes only from getOwner(), with no UUID lookup, so whenever getOwner()
        // returns null the clone does not attack.
        LivingEntity attacker = this.getOwner();
        if (attacker == null) return false;

        this.dispatcher.attack();
        // The hit is a fixed 5.0, and the f_22281_ value of 6.0 set in createAttributes is not
        // read here; m_19970_ follows only on success.
        boolean flag = targetEntity.m_6469_(
                AnimeDamageSources.shadowClone(attacker.m_9236_(), targetEntity, attacker, 0, false, false),
                5.0F
        );
        if (flag) {
            this.m_19970_(this, targetEntity);
        }
        return flag;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.55F)
                .m_22268_(Attributes.f_22276_, 10.0F)
                .m_22268_(Attributes.f_22281_, 6.0F)
                .m_22268_(Attributes.f_22278_, 0.1);
    }
}
