/*
 * Plays an animation and, on tick 10 of the active window, launches one SpiderWebEntity straight
 * down from the caster's position. A player may cast only while the ground check passes, and gets
 * a message otherwise. onActivateEntity registers the ability for other casters with no ground
 * check and always reports success. The spawn happens in update only when the level flag is false.
 * getRestrictiveState stays true for as long as the ability is active.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.SpiderWebEntity;
import org.galnetor.anime.util.AnimeSounds;

public class SpiderwebCleaveAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * 5500 / 50 = 110.
     */
    private int duration = 5500 / 50;
    private int damage = 5;
    /**
     * 110 + 200 = 310, and the description shows 200.
     */
    private int cooldown = duration + 200;

    public SpiderwebCleaveAbility(String name, MobEffectCategory abilityType, AbilityCategory categoryType,
            AbilityType type, int defaultCost) {
        super(name, abilityType, categoryType, type, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> description = new ArrayList<>();
        description.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        description.add(Component
                .m_237113_((ChatFormatting.GRAY + "Category: ") + ChatFormatting.BLUE + getCategoryType().toString()));
        description.add(
                Component.m_237113_((ChatFormatting.GRAY + "Type: ") + ChatFormatting.BLUE + getType().toString()));
        description.add(
                Component.m_237113_((ChatFormatting.GRAY + "Cost: ") + ChatFormatting.BLUE + this.getDefaultCost()));
        // Shows the field value 5, the same value passed to setAbility and the web entity.
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Damage: ") + ChatFormatting.BLUE + this.damage));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Duration: ") + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.duration)));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Cooldown: ") + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        description.add(Component.m_237113_((" ")));
        // Adds a flavour line made of only a gray formatting code, so it shows up empty.
        description
                .add(Component.m_237113_("" + (ChatFormatting.GRAY + "")));
        return description;
    }

    public SoundEvent getCastSound(LivingEntity player) {
        return AnimeSounds.FULL_CLEAVE;
    }

    public boolean getRestrictiveState(LivingEntity player) {
        return this.isActive(player);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysPressed) {
        // The message below shows this check as the ground requirement.
        if (player.m_20096_()) {
            // The animation starts before the ability is registered, inside the same successful
            // branch.
            AnimationHelper.playAnimation(player, AnimeAnimations.SPIDERWEB_CLEAVE);

            // Range is 0, the same as in onActivateEntity.
            LegendsAbilities.setAbility(player, this, duration, this.getDefaultCost(), damage, cooldown, 0);
        } else {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Must be on ground to perform task.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
        }
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        // Unlike the player path there is no ground check, and the method always returns true.
        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), damage, cooldown, 0);
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity player = event.getEntity();
        if (this.isActive(player)) {
            if (!player.m_9236_().f_46443_) {
                // One web per cast, on tick 10 of the 110-tick window, for players and other
                // casters alike.
                if (this.getCurrentTick(player) == 10) {
                    // The web receives the damage field directly, not a value read back through
                    // getDamage.
                    SpiderWebEntity wave = new SpiderWebEntity(player.m_9236_(), player, damage);
                    // The web starts at the caster's feet.
                    wave.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                    // Aimed along (0, -1, 0), straight down, with 3.5F and 0.0F as the two float
                    // arguments.
                    wave.m_6686_(0, -1, 0, 3.5F, 0.0F);
                    player.m_9236_().m_7967_(wave);
                }
            }
        }
    }
}
