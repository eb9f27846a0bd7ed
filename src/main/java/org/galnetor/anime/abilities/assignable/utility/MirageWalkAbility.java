/*
 * Performs a timed forward push. Activation registers the ability with cost, cooldown and range
 * values that improve when Realmheart Unleashed or Realmheart is active, and applies a mob effect
 * on the server. While the ability is active, update pushes the player horizontally along their
 * look direction on every tick. Movement impairment blocks activation and pauses the push. The
 * tooltip takes its numbers from the same duration and cooldown fields.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;

public class MirageWalkAbility extends LegendsAssignableAbility {

    /**
     * Ability duration: 30 ticks.
     */
    private int duration = 30;
    /**
     * 30 + 240 + 60 = 330 ticks, which includes the duration. The tooltip subtracts the duration
     * and shows 300.
     */
    private int cooldown = duration + 240 + 60;

    /**
     * Base range of 3, raised to 8 only under Realmheart Unleashed.
     */
    private float range = 3;

    public MirageWalkAbility(String registryname, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type, int cost) {
        super(registryname, category, abilityCategory, type, cost);
    }

    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "You learn to completely hide your mana presence by balancing your output of mana from your core through your mana channels and your intake of mana from the atmosphere through your mana veins, rendering yourself essentially invisible to people and animals trying to sense him via mana fluctuations"));
        return desc;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> data) {
        // Impaired players cannot activate. The message branch runs only when f_46443_ is true.
        if(EntityHelper.isMovementImpaired(player)) {
            if(player.m_9236_().f_46443_)
                player.m_5661_(Component.m_237113_("Cannot use while immobilized!").m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Unleashed is checked first, so it wins when both forms are active: cost minus 10,
        // cooldown 330 - 40 = 290, range 3 + 5 = 8. Realmheart alone gives cost minus 5, cooldown
        // 320 and range 3.
        if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()))
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 10, 0, cooldown - 40, range + 5);
        else if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get()))
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 5, 0, cooldown-10, range);
        else
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0, cooldown, range);
        // The effect is applied only where f_46443_ is false, for the same 30-tick duration, with
        // 1 as its level argument.
        if (!player.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(player, MobEffects.f_19609_, duration, 1);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player) {
            // Impairment skips the push for that tick without ending the ability.
            if (isActive(player) && !EntityHelper.isMovementImpaired(player)) {
                Vec3 look = player.m_20154_();
                double boostSpeed = 0.5;
                // Each tick, adds the look vector's x and z, scaled by 0.5, on top of the current
                // velocity and keeps the vertical speed. For example, looking straight along +x
                // adds 0.5 to x velocity per tick.
                player.m_20334_(player.m_20184_().f_82479_ + look.f_82479_ * boostSpeed, player.m_20184_().f_82480_, player.m_20184_().f_82481_ + look.f_82481_ * boostSpeed);
            }
        }
    }
}
