package org.galnetor.anime.client.animations.misc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.galnetor.anime.abilities.AnimeAbilities;

public class PlayerAnimHandler {

    /**
     * Maps an entity UUID to the tick at which leaping ends. Entries are overwritten on each
     * trigger, not removed.
     */
    private static final Map<UUID, Integer> leapingCooldowns = new HashMap<>();
    private static final int LEAPING_COOLDOWN_TICKS = 23; // adjust to cooldown duration

    /**
     * Sets both model parts to (0, 0, 0) through m_104227_, whatever the entity.
     */
    public static void preSprintingAnim(Entity entity, PlayerModel playerModel) {
        playerModel.f_102808_.m_104227_(0, 0, 0);
        playerModel.f_102810_.m_104227_(0, 0, 0);
    }

    /**
     * Returns true while the trigger condition holds and for 23 ticks afterwards. For example, a
     * trigger at tick 100 stores 123, so the result stays true through tick 122. Triggering again
     * on every tick keeps pushing the end forward. An entity with no entry defaults to 0 and reads
     * as not leaping.
     */
    private static boolean isLeaping(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            UUID entityId = livingEntity.m_142081_();
            int currentTick = livingEntity.f_19797_;

            // Check if the entity has chakra control and is crouching
            if (livingEntity.m_21023_(AnimeAbilities.CHAKRA_CONTROL.get()) && livingEntity.m_6144_()) {
                // Trigger leaping and apply cooldown
                leapingCooldowns.put(entityId, currentTick + LEAPING_COOLDOWN_TICKS);
                return true;
            }

            // Leaping is "true" if it's currently within the cooldown duration
            return leapingCooldowns.getOrDefault(entityId, 0) > currentTick;
        }

        return false;
    }
}
