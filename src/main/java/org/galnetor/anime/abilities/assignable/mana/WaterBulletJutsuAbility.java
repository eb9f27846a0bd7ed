/*
 * Defines a jutsu ability that, once started, runs a timed sequence on the user: hand-sign sounds,
 * a cast sound, then three water bullet projectiles fired along the user's look direction.
 * onActivate refuses to start while the user has the Chakra Burn effect; otherwise it plays the
 * animation and a sound and registers the active ability through LegendsAbilities.setAbility with
 * this class's duration, cost, damage and cooldown. onActivateEntity does the same registration
 * for a non-player entity. On each living tick, update reads the ability's current tick and uses
 * the tick number to pick which sound or bullet spawn happens. Bullets are created in
 * spawnWaterBullet and only on the server side.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.WaterBulletJutsuEntity;
import org.galnetor.anime.util.AnimeSounds;

public class WaterBulletJutsuAbility extends LegendsAssignableAbility implements ISharinganCopyable {

    /**
     * Active window of 20 ticks, passed to setAbility and also used to derive the cooldown in the
     * constructor.
     */
    private int duration = 20;
    private int cooldown;
    private int damage = 20;

    public WaterBulletJutsuAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType eType, int cost) {
        super(name, type, category, eType, cost);
        // The cooldown includes the active window: 20 + 60 = 80 ticks.
        this.cooldown = duration + 60;
    }

    @Override
    public String getAbbreviatedName() {
        return "Water Bullet";
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        // Subtracting duration shows only the wait after the jutsu ends: 80 - 20 = 60 ticks.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "The user fires three concentrated bullets of water from their mouth towards their target. Anyone hit will be given the Wet effect. Once wet any lightning attack will deal +5 damage."));

        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {

        // The check returns before the animation, the sound and setAbility, so a blocked cast
        // starts nothing and this method charges no cost or cooldown.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            // The warning is sent only when the player is a ServerPlayer, so a client-side call
            // shows nothing and the server-side call delivers it once.
            if (player instanceof ServerPlayer) {
                ((ServerPlayer) player).m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(
                        ChatFormatting.RED, ChatFormatting.ITALIC
                ));
            }
            return;
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.WATER_BULLET_JUTSU);
        LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1f, 1f);

        // The last argument is a range of 0F, since the bullets are projectiles and this ability
        // does not use a range.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, 0F);
        setUsedAbility(player, this);
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1f, 1f);

        // Registers the ability the same way as onActivate, but without the Chakra Burn check, the
        // animation or setUsedAbility, and it always reports true.
        LegendsAbilities.setAbility(entity, this, duration, this.getDefaultCost(), damage, cooldown, 0F);
        return true;
    }

    private void spawnWaterBullet(Level level, LivingEntity player) {

        // Bullets are spawned only when the level is not client side, so each one exists once on
        // the server.
        if (!player.m_9236_().f_46443_) {
            WaterBulletJutsuEntity waterBulletEntity = new WaterBulletJutsuEntity(player.m_9236_(), player, damage);
            // The second angle is m_146908_() unshifted, as WorldSlashAbility passes it.
            waterBulletEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3F, 0F);

            player.m_9236_().m_7967_(waterBulletEntity);

            LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12277_, 0.5f, 1f);
            LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11917_, 0.5f, 1f);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        LivingEntity living = event.getEntity();

        if (isActive(living)) {
            Level worldIn = living.m_20193_();

            // Tick 9 appears in both switches: this one plays the cast sound and the next one
            // fires the first bullet. Two separate switches let both actions happen on the same
            // tick, because a single switch would take only one case.
            switch(getCurrentTick(living)) {
                case 3:
                    LegendsSounds.playSoundAtEntity(living, AnimeSounds.HAND_SIGN, 1f, 1f);
                    break;
                case 5:
                    LegendsSounds.playSoundAtEntity(living, AnimeSounds.HAND_SIGN, 1f, 1f);
                    break;
                case 7:
                    LegendsSounds.playSoundAtEntity(living, AnimeSounds.HAND_SIGN, 1f, 1f);
                    break;
                case 8:
                    LegendsSounds.playSoundAtEntity(living, AnimeSounds.HAND_SIGN, 1f, 1f);
                    break;
                case 9:
                    LegendsSounds.playSoundAtEntity(living, AnimeSounds.JUTSU_CAST, 1f, 1f);
                    break;
            }

            switch(getCurrentTick(living)) {
                // Ticks 9, 15 and 19 give exactly three bullets, 6 and then 4 ticks apart, all
                // below the duration of 20.
                case 9, 15, 19:
                    spawnWaterBullet(worldIn, living);
                    break;
            }
        }
    }
}
