/*
 * Maintains a mark effect on an entity and mirrors it to clients. When one method runs on the side
 * where the level's f_46443_ flag is false, it sends the entity's current instance to the entity
 * and all trackers. The other method on that side sends a removal packet to the same audience.
 * startTracking gives a newly tracking ServerPlayer the live instance, and the icon is hidden.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;

import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

public class ThornExplosionMarkPassive extends LegendsPassiveAbility {
    /**
     * Public constant of 20.
     */
    public static final int VISUAL_DURATION = 20;

    public ThornExplosionMarkPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6385_(entity, attributeMap, amplifier);
        // With the f_46443_ flag set, no packet is sent.
        if (entity.m_9236_().f_46443_) return;

        MobEffectInstance mark = entity.m_21124_(this);
        if (mark != null) {
            // Nothing is sent when the entity has no instance of this mark, so a missing effect
            // never produces an empty update.
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity)
                    .send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(), mark));
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        if (entity.m_9236_().f_46443_) return;

        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity)
                .send(new ClientboundRemoveMobEffectPacket(entity.m_19879_(), this));
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);
        MobEffectInstance mark = entity.m_21124_(this);
        if (mark != null && event.getEntity() instanceof ServerPlayer viewer) {
            // This goes straight to the one new viewer's connection, not to every tracker.
            viewer.f_8906_.m_9829_(new ClientboundUpdateMobEffectPacket(entity.m_19879_(), mark));
        }
    }

    @Override
    public boolean shouldRenderIcon() {
        return false;
    }
}
