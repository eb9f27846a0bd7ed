/*
 * Defines a timed chant ability: activation marks it active through LegendsAbilities for duration
 * ticks, with a longer cooldown, and its cast sound is WORLD_SLASH_CHANT. On each living tick
 * while it is active, update shows three chant lines at fixed values of getCurrentTick. From tick
 * 55 onward, it also applies WORLD_SLASH_CHANT_EFFECT, but only where f_46443_ is false.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.AnimeSounds;

public class WorldSlashChantAbility extends LegendsAssignableAbility {

    /**
     * Duration is 3 * 20 = 60 ticks and cooldown adds 200 to give 260; the field order matters,
     * because cooldown reads duration as it is initialized.
     */
    private int duration = 3 * 20;
    private int cooldown = duration + 200;

    public WorldSlashChantAbility(String id, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        super(id, category, categoryType, type, 0);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<Component>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY));
        return desc;
    }

    @Override
    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.WORLD_SLASH_CHANT;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> activeCombo) {
        // No ground or side check is made here, unlike the effect step in update, so setAbility
        // runs wherever onActivate is called.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0, cooldown, 0);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // super.update runs for every entity first, and the chant steps below need both a Player
        // and an active ability.
        if (event.getEntity() instanceof Player player && isActive((LivingEntity)player)) {
            // The lines use exact equality, so each appears only on the tick whose count is 10, 30
            // or 50, and the true flag sends it the same way for all three.
            if (getCurrentTick(player) == 10) {
                 player.m_5661_(Component.m_237113_(""+ ChatFormatting.BLACK +ChatFormatting.BOLD+ ChatFormatting.ITALIC+ ChatFormatting.UNDERLINE + "SCALE OF THE DRAGON"), true);
            }
            if (getCurrentTick(player) == 30) {
                 player.m_5661_(Component.m_237113_(""+ ChatFormatting.BLACK +ChatFormatting.BOLD+ ChatFormatting.ITALIC+ ChatFormatting.UNDERLINE + "RECOIL"), true);
            }
            if (getCurrentTick(player) == 50) {
                 player.m_5661_(Component.m_237113_(""+ ChatFormatting.BLACK +ChatFormatting.BOLD+ ChatFormatting.ITALIC+ ChatFormatting.UNDERLINE + "TWIN METEORS"), true);
            }
            // Unlike the messages, this uses >=, so the effect is reapplied on every active tick
            // with getCurrentTick at 55 or more, each time passing 5 * 20 = 100 ticks and 1 to
            // addEffect.
            if (getCurrentTick(player) >= 55 && !player.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(player, AnimeAbilities.WORLD_SLASH_CHANT_EFFECT.get(), 5 * 20, 1);
            }
        }
    }
    
}
