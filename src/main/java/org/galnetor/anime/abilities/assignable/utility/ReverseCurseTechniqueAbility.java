/*
 * Heals the player in pulses while the ability is active: onActivate registers it through
 * LegendsAbilities.setAbility with the cooldown field and plays the healing sound. update runs on
 * living ticks and, for active players, acts on every 20th tick of the ability's own counter by
 * calling m_5634_ with 4 and replaying the sound. On those ticks, where the level's f_46443_ flag
 * is false, a random roll may also add JUJUTSU_FATIGUE. The cooldown field feeds both the
 * setAbility call and the tooltip, so the two stay in step.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;

public class ReverseCurseTechniqueAbility extends LegendsAssignableAbility {
    /**
     * Read by onActivate and by getDescription, so changing it updates the applied cooldown and
     * the displayed time together.
     */
    private int cooldown = 40;

    public ReverseCurseTechniqueAbility(String name, MobEffectCategory category, AbilityCategory type,
            AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(
                ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(
                ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(
                ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        // The cooldown number is passed through BookOfLegends.getTimeConverstion before display
        // rather than shown as a raw number.
        list.add(Component.m_237113_(
                ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE
                        + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY));
        return list;
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return SoundEvents.f_11862_;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> enhancements) {
        // Short.MAX_VALUE (32767) goes in the argument position where SaiyanLockOnAbility passes
        // 1; the cost comes from getDefaultCost and the cooldown from the field.
        LegendsAbilities.setAbility(player, this, Short.MAX_VALUE,
                this.getDefaultCost(), 0, this.cooldown, 0);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.HEALING, 1, 1);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // The parent update runs first, before the healing check reads isActive and
        // getCurrentTick.
        super.update(event);
        // Only players are handled here; any other living entity passing through this method gets
        // only the parent behaviour.
        if (event.getEntity() instanceof Player player) {
            // Acts on ticks 0, 20, 40 and so on; for example, ticks 0 through 99 contain 5 such
            // ticks: 0, 20, 40, 60 and 80.
            if (this.isActive(player) && this.getCurrentTick(player) % 20 == 0) {
                player.m_5634_(4);
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.HEALING, 1, 1);
                // The roll is made on every heal tick on both sides, but its result matters only
                // where f_46443_ is false; a value at or below 3 adds the fatigue effect with
                // arguments 300 and 1.
                int rand = player.m_9236_().f_46441_.m_188503_(10);
                if (rand <= 3 && !player.m_9236_().f_46443_) {
                    LegendsAbilities.addEffect(player, AnimeAbilities.JUJUTSU_FATIGUE.get(), 300, 1);
                }
            }
        }
    }

}
