/*
 * Fires chakra rods from beside the user while the ability is active. A player or any living
 * entity activates it by storing the same duration, cost, damage and cooldown through
 * LegendsAbilities.setAbility. The per-tick update then spawns a pair of ChakraRodEntity
 * projectiles on every fourth tick of the active period, one from each side of the user, each with
 * random jitter.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;

import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.entity.projectiles.ChakraRodEntity;

public class BlackReceiversAbility extends LegendsAssignableAbility {

    /**
     * Active length in ticks; cooldown below is initialized from it, so changing it also changes
     * the cooldown.
     */
    private int duration = 20;
    private int damage = 20;
    /**
     * Works out to 40 * 4 = 160 plus the 20 of duration, so 180.
     */
    private int cooldown = 40 * 4 + duration;
    public BlackReceiversAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType executionType, int cost) {
        super(name, category, categoryType, executionType, cost);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> arr) {
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, 0.0f);

    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        // Stores the same values as onActivate and always returns true.
        LegendsAbilities.setAbility(entity, this, duration, getDefaultCost(), damage, cooldown, 0.0f);
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity living = event.getEntity();

        if (isActive(living)) {
            // Only ticks whose counter is a multiple of 4 spawn rods, such as 4, 8 and 12, so one
            // pair appears per four ticks rather than per tick.
            if (getCurrentTick(living) % 4 == 0) {
                spawnChakraRods(living);
            }
        }
    }

    private void spawnChakraRods(LivingEntity player) {
        if (!player.m_9236_().f_46443_) {
            RandomSource rand = player.m_9236_().m_213780_();
            Vec3 look = player.m_20154_();
            // Crossing the look vector with straight up gives a side vector that lies flat; only
            // its X and Z parts are used below.
            Vec3 rightDirection = look.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(0.5); // half block to the right
            Vec3 leftDirection = rightDirection.m_82490_(-1);

            // First rod
            double offsetX = (rand.m_188500_() - 0.5) * 2.0; // Random offset between -1 and 1
            double offsetY = (rand.m_188500_() - 0.5) * 2.0;
            double offsetZ = (rand.m_188500_() - 0.5) * 2.0;
            // Rod damage comes from getDamage for this entity, truncated to int, rather than from
            // the damage field.
            ChakraRodEntity rod = new ChakraRodEntity(player.m_9236_(), player, (int)getDamage(player));
            rod.m_6034_(player.m_20185_() + leftDirection.f_82479_ + offsetX,
                    player.m_20186_() + 1.5 + offsetY,
                    player.m_20189_() + leftDirection.f_82481_ + offsetZ);
            // Both rods get the same launch call with the user's rotation values, so they share a
            // heading and differ only in start point.
            rod.m_37251_(player, player.m_146909_(), player.m_6080_(), 0.0F, 3f, 0F);
            rod.m_9236_().m_7967_(rod);

            // Second rod
            offsetX = (rand.m_188500_() - 0.5) * 2.0; // Random offset between -1 and 1
            offsetY = (rand.m_188500_() - 0.5) * 2.0;
            offsetZ = (rand.m_188500_() - 0.5) * 2.0;
            ChakraRodEntity rod2 = new ChakraRodEntity(player.m_9236_(), player, (int)getDamage(player));
            rod2.m_6034_(player.m_20185_() + rightDirection.f_82479_ + offsetX,
                    player.m_20186_() + 1.5 + offsetY,
                    player.m_20189_() + rightDirection.f_82481_ + offsetZ);
            rod2.m_37251_(player, player.m_146909_(), player.m_6080_(), 0.0F, 3f, 0F);
            rod2.m_9236_().m_7967_(rod2);
        }
    }
}
