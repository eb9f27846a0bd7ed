/*
 * Keeps a pulsing damage mark on a victim and shows it to the victim and every player tracking
 * them. rememberSource writes the attacker's UUID, a per-pulse damage and a count of 4 into the
 * target's persistent data. Each m_6742_ call reads those keys back, deals one genjutsu hit
 * credited to the stored attacker, and removes all three keys when the count runs out. m_6584_
 * accepts only durations that are positive multiples of 20. The packet methods send the effect
 * instance to the entity and its trackers, and send it to each newly tracking player.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;

import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.data.core.AnimeDamageSources;

public class ShackleStakesVictimPassive extends LegendsPassiveAbility {
    /**
     * Persistent-data keys on the target; rememberSource writes them and m_6742_ reads, decrements
     * and removes them, so the three names must stay the same in both places.
     */
    private final String attackerTag = "anime_shackle_stakes_attacker";
    private final String pulseDamageTag = "anime_shackle_stakes_pulse_damage";
    private final String remainingPulsesTag = "anime_shackle_stakes_remaining_pulses";

    public ShackleStakesVictimPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6385_(entity, attributeMap, amplifier);
        // When the level's f_46443_ flag is set the packet step is skipped, so only the other side
        // sends it.
        if (entity.m_9236_().f_46443_) return;

        MobEffectInstance mark = entity.m_21124_(this);
        if (mark != null) {
            // The packet carries the entity's live instance, so viewers receive its real duration
            // and amplifier, not a rebuilt copy.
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
        // Only the player who just began tracking gets the packet, and only if the mark is present
        // and that viewer is a ServerPlayer.
        if (mark != null && event.getEntity() instanceof ServerPlayer viewer) {
            viewer.f_8906_.m_9829_(new ClientboundUpdateMobEffectPacket(entity.m_19879_(), mark));
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Duration 40 or 20 gives true, 39 gives false, and 0 gives false because of the positive
        // check.
        return duration > 0 && duration % 20 == 0;
    }

    public void rememberSource(LivingEntity target, LivingEntity attacker, float pulseDamage) {
        target.getPersistentData().m_128362_(this.attackerTag, attacker.m_20148_());
        target.getPersistentData().m_128350_(this.pulseDamageTag, pulseDamage);
        // Calling this again overwrites the attacker and damage and resets the count to 4.
        target.getPersistentData().m_128405_(this.remainingPulsesTag, 4);
    }

    @Override
    public void m_6742_(LivingEntity target, int amplifier) {
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) return;

        // The target itself is the fallback credited attacker when no UUID is stored or the UUID
        // no longer resolves to a living entity in this server level.
        LivingEntity attacker = target;
        if (target.getPersistentData().m_128403_(this.attackerTag)) {
            UUID id = target.getPersistentData().m_128342_(this.attackerTag);
            Entity source = serverLevel.m_8791_(id);
            if (source instanceof LivingEntity living) {
                attacker = living;
            }
        }

        // A stored negative damage is clamped to 0, and a zero value skips the hit entirely.
        float pulseDamage = Math.max(0.0F, target.getPersistentData().m_128457_(this.pulseDamageTag));
        if (pulseDamage > 0.0F) {
            target.m_6469_(AnimeDamageSources.genjutsu(target.m_9236_(), target, attacker, 0, true, false), pulseDamage);
        }

        int remainingPulses = target.getPersistentData().m_128451_(this.remainingPulsesTag) - 1;
        // After rememberSource stores 4, calls one to three store 3, 2 and 1, and the fourth call
        // computes 0 and clears all three keys.
        if (remainingPulses > 0) {
            target.getPersistentData().m_128405_(this.remainingPulsesTag, remainingPulses);
        } else {
            target.getPersistentData().m_128473_(this.attackerTag);
            target.getPersistentData().m_128473_(this.pulseDamageTag);
            target.getPersistentData().m_128473_(this.remainingPulsesTag);
        }
    }
}
