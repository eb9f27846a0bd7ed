/*
 * Shared base for the tailed cloaks. It stores the duration and cooldown each subclass passes in,
 * and it starts the cloak only when the player's rage meter is high enough. Subclasses supply the
 * tail count, the rage increase factor and the kit swaps done in tick and resetTicks.
 */
package org.galnetor.anime.abilities.assignable.rage;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.data.attributes.PlayerAttributeProvider;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;

public abstract class TailedCloakAbility extends LegendsAssignableAbility implements IDontProne {

    private int duration;
    private int cooldown;
    private int damage = 0;
    private float range = 0;

    public TailedCloakAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory type, AbilityType abilityType, int duration, int cooldown) {
        super(name, mobEffectCategory, type, abilityType, 0);
        this.duration = duration;
        this.cooldown = cooldown;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {

            // Needs at least 94 percent. At 93, the need_rage message goes out only where f_46443_
            // is false, and the method returns with nothing else changed. Without the ANIME_DATA
            // capability nothing happens at all.
            if (cap.getRageMeterPercent() < 94) {
                if (!player.m_9236_().f_46443_)
                    player.m_213846_(Component.m_237115_("tooltip.anime.need_rage"));
                return;
            }
            AnimationHelper.playAnimation(player, AnimeAnimations.ONE_CLOAK_START);
            // Reads the base fields, so damage and range always go in as 0 whatever a subclass
            // declares; 75 mana and 50 stamina are added afterwards.
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
            player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent(data -> data.addMana(75));
            player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent(data -> data.addStamina(50));
        });
    }
    public abstract int getRageIncreaseFactor();

    public abstract int getTailCount();
}
