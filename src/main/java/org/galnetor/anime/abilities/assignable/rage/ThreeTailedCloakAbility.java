/*
 * Defines the three-tail rage cloak, built like the one-tail one on TailedCloakAbility, with a
 * flat melee bonus, a chakra hit on each attack and an ability-kit swap. tick installs the cloak
 * kit while the counter is 2 or less and restores the normal kit once it reaches 597. resetTicks
 * performs the same restore and zeroes the rage meter. Both paths begin with the superclass call,
 * and the number arguments 5, 1 and 2 are shared between the in-cloak and out-of-cloak sets.
 */
package org.galnetor.anime.abilities.assignable.rage;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.util.AnimeSounds;

/**
 * The constructor passes duration 600 and cooldown 1200. getTailCount returns 3, while
 * getRageIncreaseFactor stays at 8, the same value the one-tail cloak returns.
 */
public class ThreeTailedCloakAbility extends TailedCloakAbility implements IRestictiveAbility, IDontProne {

    /**
     * Flat bonus for getDamage and the description. It is private, so it does not change the 0
     * damage that the base class passes to setAbility.
     */
    private int damage = 5;
    public ThreeTailedCloakAbility(String s, MobEffectCategory mobEffectCategory, AbilityCategory abilityCategory, AbilityType abilityType) {
        super(s, mobEffectCategory, abilityCategory, abilityType, 600, 1200);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + "100 Rage Points"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        // Duration and cooldown are repeated literals here, not the constructor's values, so both
        // places must change together.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(600)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(1200)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Engulfed in the chakra of the Nine Tail's you go into a Three Tailed State, you gain immense power while gaining 50 Mana back. With new abilities, increased stat's, and passives. (Gain Rage by getting hit or attacking)"));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Strength +2, while also giving you +5 damage per hit."));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Speed +1"));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Fortitude +1"));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Regeneration +1"));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Fire Resistance 1, Night Vision, and Piercing Resistance Ultimate"));

        return list;
    }
    /**
     * True while the cloak is active with a tick counter of 35 or less; 30 gives true, 40 gives
     * false.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity) && this.getCurrentTick(entity) <= 35;
    }
    @Override
    public String getAbbreviatedName() {
        return "3 Tail Cloak";
    }

    @Override
    public float getDamage(LivingEntity entity) {
        // Melee damage plus 5, so 6.0 becomes 11.0.
        return (float) EntityHelper.getMeleeDamage(entity) + this.damage;
    }

    @Override
    public int getRageIncreaseFactor() {
        return 8;
    }

    @Override
    public int getTailCount() {
        return 3;
    }

    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);

        // Runs after the superclass handler and stops if the cloak is inactive or the m_5776_
        // check on the attacker's level holds.
        if (!this.isActive(event.getEntity()) || event.getEntity().m_9236_().m_5776_())
            return;

        //This is checking the player attacked not something already attacking the player

        this.setAttack(event.getEntity(), true, true);

        // The extra chakra hit applies to living targets only. It passes 20 where the one-tail
        // cloak passes 40 and uses getDamage of the attacker as the amount.
        if (event.getTarget() instanceof LivingEntity) {
            LivingEntity entity = (LivingEntity) event.getTarget();
            entity.m_6469_(AnimeDamageSources.chakra(entity.m_9236_(), entity, event.getEntity(), 20, false, false), this.getDamage(event.getEntity()));
        }
    }
    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        // Puts back the out-of-cloak kit NarutoShippuden.onEquip gives: Shadow Clone Rasengan
        // Barrage at 5, Rasengan/Giant Rasengan at 1, and Uzumaki Barrage/Naruto Kick at 2. It
        // removes the three in-cloak abilities tick adds and zeroes the rage meter. The block at
        // tick 597 repeats these steps and must stay identical.
        super.resetTicks(entity, playSounds);
        LegendsAbilities.addAbility(entity, (LegendsAssignableAbility) AnimeAbilities.SC_RASENGAN_BARRAGE.get(), 5);
        LegendsAbilities.addSwappableAbility(entity, (LegendsAssignableAbility) AnimeAbilities.RASENGAN.get(), (LegendsAssignableAbility) AnimeAbilities.GIANT_RASENGAN.get(), 1);
        // Jinchuriki Charge, added at 5 in tick, is not removed; SC Rasengan Barrage is added back
        // at that same number instead.
        LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.VERMILLION_RASENGAN.get());
        LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_ARMS.get());
        LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.KURAMA_CLAW_FLURRY.get());

        LegendsAbilities.addSwappableAbility(entity, (LegendsAssignableAbility) AnimeAbilities.UZUMAKI_BARRAGE.get(), (LegendsAssignableAbility) AnimeAbilities.NARUTO_KICK.get(), 2);
        entity.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> data.setRageMeterPercent(0));
    }
    @Override
    public void tick(TickEvent.PlayerTickEvent event) {
        super.tick(event);
        // The one-tail cloak checks for exactly 1, but this matches any active tick with a counter
        // of 2 or less, so the swap-in may run more than once per activation.
        if (this.isActive(event.player) && this.getCurrentTick(event.player) <= 2) {
            LegendsAbilities.addAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.JINCHURIKI_CHARGE.get(), 5);
            LegendsAbilities.addAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.VERMILLION_RASENGAN.get(), 1);
            LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.SC_RASENGAN_BARRAGE.get());
            // Naruto Kick, paired with Uzumaki Barrage under 2 in resetTicks, is not removed by
            // name here.
            LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.UZUMAKI_BARRAGE.get());
            // Chakra Arms and Kurama Claw Flurry share 2, the same number Uzumaki Barrage/Naruto
            // Kick take in resetTicks, so each swap replaces the other.
            LegendsAbilities.addSwappableAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_ARMS.get(), (LegendsAssignableAbility) AnimeAbilities.KURAMA_CLAW_FLURRY.get(), 2);
        }

        // Restores the out-of-cloak kit while the cloak is still active, on every tick whose
        // counter is 597 or more, three short of the 600 duration.
        if (this.isActive(event.player) && this.getCurrentTick(event.player) >= 597) {
            Player player = event.player;
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility) AnimeAbilities.SC_RASENGAN_BARRAGE.get(), 5);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility) AnimeAbilities.RASENGAN.get(), (LegendsAssignableAbility) AnimeAbilities.GIANT_RASENGAN.get(), 1);
            LegendsAbilities.removeAbility(player, (LegendsAssignableAbility) AnimeAbilities.VERMILLION_RASENGAN.get());
            LegendsAbilities.removeAbility(player, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_ARMS.get());
            LegendsAbilities.removeAbility(player, (LegendsAssignableAbility) AnimeAbilities.KURAMA_CLAW_FLURRY.get());

            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility) AnimeAbilities.UZUMAKI_BARRAGE.get(), (LegendsAssignableAbility) AnimeAbilities.NARUTO_KICK.get(), 2);
            // Zeroing here as well means rage must climb back to 94 before onActivate accepts the
            // next use.
            player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> data.setRageMeterPercent(0));
        }
    }

    /**
     * Same roar as the one-tail cloak; the entity argument is not used.
     */
    public SoundEvent getCastSound(LivingEntity player) {
        return AnimeSounds.CLOAK_ROAR;
    }
}
