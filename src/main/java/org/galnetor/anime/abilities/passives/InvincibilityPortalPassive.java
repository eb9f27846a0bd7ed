/*
 * Keeps the INVINCIBLE_PORTAL effect synchronised to players tracking the affected entity, with
 * the icon hidden. Each of the three hooks sends a packet through
 * PacketDistributor.TRACKING_ENTITY: m_6385_ announces an instance, m_6386_ announces removal, and
 * startTracking resends whatever instance the entity currently holds.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;

public class InvincibilityPortalPassive extends LegendsPassiveAbility {
    public InvincibilityPortalPassive(String name, MobEffectCategory type) {
        super(name, type);
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    /**
     * The inherited handling runs first, then the removal of INVINCIBLE_PORTAL is sent by entity
     * id.
     */
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);

        PacketDistributor.TRACKING_ENTITY.with(() -> entity)
                .send(new ClientboundRemoveMobEffectPacket(entity.m_19879_(), AnimeAbilities.INVINCIBLE_PORTAL.get()));
    }

    /**
     * The announced instance is built here, not read from the entity: duration 1200, the given
     * amplifier, all boolean flags false. Trackers therefore see 1200 whatever the real duration
     * is.
     */
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6385_(entity, map, amplifier);

        PacketDistributor.TRACKING_ENTITY.with(() -> entity)
                .send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(),
                        new MobEffectInstance(this, 1200, amplifier, false, false, false)));
    }

    /**
     * Resends only while the entity has this ability, using the instance stored under
     * INVINCIBLE_PORTAL.
     */
    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);

        if (EntityHelper.hasAbility(entity, this)) {
            PacketDistributor.TRACKING_ENTITY.with(() -> entity)
                    .send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(),
                            entity.m_21221_().get(AnimeAbilities.INVINCIBLE_PORTAL.get())));
        }
    }
}
