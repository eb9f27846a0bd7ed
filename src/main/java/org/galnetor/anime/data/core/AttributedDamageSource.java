/*
 * Supplies a damage source whose m_6157_ message names the victim and, when m_7639_() returns an
 * entity, that entity as well, using a key built from m_19385_() and ending in ".player". When
 * m_7639_() returns null, it falls back to the inherited message.
 */
package org.galnetor.anime.data.core;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

class AttributedDamageSource extends DamageSource {
    AttributedDamageSource(Holder<DamageType> damageType, Entity directEntity, Entity attacker) {
        super(damageType, directEntity, attacker);
    }

    @Override
    public Component m_6157_(LivingEntity livingEntity) {
        Entity trueOwner = m_7639_();
        if (trueOwner == null) {
            return super.m_6157_(livingEntity);
        }
        return Component.m_237110_("death.attack." + m_19385_() + ".player", livingEntity.m_5446_(), trueOwner.m_5446_());
    }
}
