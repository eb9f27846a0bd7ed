/*
 * Static helpers for player model animation. preSprintingAnim zeroes two model parts through
 * m_104227_. isLeaping keeps a per-entity leaping window in a static map keyed by UUID.
 */
package org.galnetor.anime.client.animation.misc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.galnetor.anime.abilities.AnimeAbilities;

public class PlayerAnimHandler {

    private static final Map<UUID, Integer> leapingCooldowns = new HashMap<>();
    private static final int LEAPING_COOLDOWN_TICKS = 23;


    public static void preSprintingAnim(Entity entity, PlayerModel model) {
        model.f_102808_.m_104227_(0.0F, 0.0F, 0.0F);
        model.f_102810_.m_104227_(0.0F, 0.0F, 0.0F);
    }

    private static boolean isLeaping(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            UUID entityId = livingEntity.m_20148_();
            int currentTick = livingEntity.f_19797_;

            if (livingEntity.m_21023_((MobEffect) AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get()) && livingEntity.m_6144_()) {
                // While the effect is held and m_6144_() is true, the window end moves to 23 ticks
                // past the current tick. If the condition was last seen at tick 100, isLeaping
                // stays true through tick 122.
                leapingCooldowns.put(entityId, currentTick + LEAPING_COOLDOWN_TICKS);
                return true;
            }

            // Entities with no entry default to 0, which is not above any non-negative f_19797_
            // value, so they report false.
            return leapingCooldowns.getOrDefault(entityId, 0) > currentTick;
        }
        return false;
    }


}
