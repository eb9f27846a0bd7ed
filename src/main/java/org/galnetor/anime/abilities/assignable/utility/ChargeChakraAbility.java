/*
 * Channels chakra for as long as the ability stays active, then reports that active state to the
 * restriction and offhand hooks. onActivate registers the ability with a 32767 duration and starts
 * the charge animation. Each tick while active, update replays the animation and adds 4 mana on
 * every tenth ability tick. Where the level's f_46443_ flag is set, update also starts or stops a
 * keyed particle effect.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeSounds;

public class ChargeChakraAbility extends LegendsAssignableAbility implements IRestictiveAbility, IOffhandAbility {

    /**
     * The same key is passed to startEffect and stopEffect so that both calls refer to one effect
     * instance per player.
     */
    private static final String CHARGE_CHAKRA_FX_KEY = "charge_chakra";
    private static final ResourceLocation CHARGE_CHAKRA_FX = ResourceLocation.fromNamespaceAndPath("anime", "charge_chakra");

    private int cooldown = 20;

    public ChargeChakraAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType abilityType, int defaultCost) {
        super(name, type, category, abilityType, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Every half second you gain 4 chakra."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Short.MAX_VALUE keeps the ability running until something else ends it.
        LegendsAbilities.setAbility(player, this, Short.MAX_VALUE, getDefaultCost(), 0, cooldown, 0);
        AnimationHelper.playAnimation(player, AnimeAnimations.CHARGE_CHAKRA);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (!(event.getEntity() instanceof Player player)) return;

        // The effect is managed only where f_46443_ is true, and stopEffect is called on every
        // tick while the ability is inactive.
        if (player.m_9236_().f_46443_) {
            if (isActive(player)) {
                PhotonEffectHelper.startEffect(player, CHARGE_CHAKRA_FX_KEY, CHARGE_CHAKRA_FX, 2);
            } else {
                PhotonEffectHelper.stopEffect(player, CHARGE_CHAKRA_FX_KEY);
            }
        }

        if (isActive(player)) {
            // The animation is requested again on every active tick, so it keeps playing for the
            // whole charge.
            AnimationHelper.playAnimation(player, AnimeAnimations.CHARGE_CHAKRA);
            // A gain happens on ability ticks 0, 10, 20 and so on; at 20 ticks per second that is
            // 4 mana every half second.
            if (getCurrentTick(player) % 10 == 0) {
                AttributeHelper.addManaAndSync(player, 4);
            }
        }
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.CHARGE_CHAKRA;
    }

    public SoundEvent getLoopSound(LivingEntity entity) {
        return AnimeSounds.CHARGE_CHAKRA;
    }

    public boolean canPlayLoopSound(LivingEntity entity) {
        // The loop sound starts only after ability tick 15 and then plays when the entity's
        // f_19797_ counter is a multiple of 15; for example, ability tick 16 with f_19797_ at 30
        // plays it.
        return getCurrentTick(entity) > 15 && entity.f_19797_ % 15 == 0;
    }

    /**
     * The restrictive state is simply the ability's active state.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return isActive(livingEntity);
    }

    public boolean isOffhandActive(LivingEntity livingEntity) {
        return isActive(livingEntity);
    }

    /**
     * A swing progress of 0 keeps the offhand still while charging.
     */
    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float partialTicks) {
        return 0;
    }
}
