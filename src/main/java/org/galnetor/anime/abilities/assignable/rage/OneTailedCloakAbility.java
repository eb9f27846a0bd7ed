/*
 * Defines the one-tail rage cloak on top of TailedCloakAbility. The base class decides whether the
 * cloak can start. This class adds a flat melee bonus and an extra chakra hit on each attack, and
 * it swaps the player's ability kit in and out. tick installs the cloak kit on the tick whose
 * counter reads exactly 1, and resetTicks restores the normal kit and zeroes the rage meter. Both
 * call the superclass version first, and both sides of the swap pass the same number arguments 5,
 * 1 and 2.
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
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.util.AnimeSounds;

public class OneTailedCloakAbility extends TailedCloakAbility implements IRestictiveAbility, IDontProne {

    /**
     * Bonus added to melee damage in getDamage and printed in getDescription. It is private, so it
     * is separate from the base class's damage field, which stays 0 and is what onActivate passes
     * to setAbility.
     */
    private int damage = 5;


    public OneTailedCloakAbility(String s, MobEffectCategory mobEffectCategory, AbilityCategory abilityCategory, AbilityType abilityType) {
        super(s, mobEffectCategory, abilityCategory, abilityType, 600, 1200);
    }


    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + "100 Rage Points"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        // The 600 and 1200 here are literals repeated from the constructor call, not read from it,
        // so changing the duration or cooldown means editing both places.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(600)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(1200)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Engulfed in the chakra of the Nine Tail's you go into a One Tailed State, you gain immense power while gaining 50 Mana back. With new abilities, increased stat's, and passives. (Gain Rage by getting hit or attacking)"));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Strength +3, while also giving you +5 damage per hit."));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Speed +3"));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Fortitude +1"));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Regeneration +1"));
        list.add(Component.m_237113_(ChatFormatting.BLUE + "Fire Resistance 1, Night Vision, and Piercing Resistance Ultimate"));

        return list;
    }

    /**
     * True only while the cloak is active and its tick counter is at most 35; tick 35 gives true,
     * tick 36 gives false.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity) && this.getCurrentTick(entity) <= 35;
    }

    @Override
    public String getAbbreviatedName() {
        return "1 Tail Cloak";
    }

    @Override
    public float getDamage(LivingEntity entity) {
        // Adds the flat bonus to the entity's melee damage, so melee 7.0 gives 12.0;
        // onPlayerAttack uses this as the amount of its extra hit.
        return (float) EntityHelper.getMeleeDamage(entity) + this.damage;
    }

    @Override
    public int getRageIncreaseFactor() {
        return 8;
    }

    @Override
    public int getTailCount() {
        return 1;
    }

    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);

        // The superclass handler has already run unconditionally; the rest is skipped when the
        // cloak is inactive or when the m_5776_ check on the attacker's level holds.
        if (!this.isActive(event.getEntity()) || event.getEntity().m_9236_().m_5776_())
            return;

        //This is checking the player attacked not something already attacking the player

        this.setAttack(event.getEntity(), true, true);

        // Only living targets take the extra hit, using a chakra damage source built from the
        // target, the attacker, 40 and two false flags, with getDamage of the attacker as the
        // amount.
        if (event.getTarget() instanceof LivingEntity entity) {
            entity.m_6469_(
                    AnimeDamageSources.chakra(entity.m_9236_(), entity, event.getEntity(), 40,false, false), this.getDamage(event.getEntity()));
        }
    }

    public SoundEvent getCastSound(LivingEntity player) {
        return AnimeSounds.CLOAK_ROAR;
    }





    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        super.resetTicks(entity, playSounds);
        // After the superclass reset, Sexy Jutsu at 5 and Rasengan at 1 reuse the numbers tick
        // gave Jinchuriki Charge and Vermillion Rasengan, neither of which is removed here by
        // name.
        LegendsAbilities.addAbility(entity, (LegendsAssignableAbility) AnimeAbilities.SEXY_JUTSU.get(), 5);
        LegendsAbilities.addAbility(entity, (LegendsAssignableAbility) AnimeAbilities.RASENGAN.get(), 1);
        // Takes out the pair that tick added as one swappable entry under 2.
        LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.KURAMA_PUNCH.get());
        LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.KURAMA_CLAW_FLURRY.get());

        // Naruto Kick and Uzumaki Barrage come back as a swappable pair under 2, the number tick
        // used for the Kurama pair.
        LegendsAbilities.addSwappableAbility(entity, (LegendsAssignableAbility) AnimeAbilities.NARUTO_KICK.get(), (LegendsAssignableAbility) AnimeAbilities.UZUMAKI_BARRAGE.get(), 2);
        // With the meter at zero, rage must climb back to 94 before TailedCloakAbility.onActivate
        // accepts the next use.
        entity.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> data.setRageMeterPercent(0));
    }

    @Override
    public void tick(TickEvent.PlayerTickEvent event) {
        super.tick(event);
        // There is no isActive guard here: the swap-in runs after the superclass tick on any
        // player tick where getCurrentTick returns exactly 1, so a counter that skips 1 never
        // installs the cloak kit.
        if (this.getCurrentTick(event.player) == 1) {
            LegendsAbilities.addAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.JINCHURIKI_CHARGE.get(), 5);
            LegendsAbilities.addAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.VERMILLION_RASENGAN.get(), 1);
            LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.NARUTO_KICK.get());
            LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.UZUMAKI_BARRAGE.get());
            LegendsAbilities.addSwappableAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.KURAMA_PUNCH.get(), (LegendsAssignableAbility) AnimeAbilities.KURAMA_CLAW_FLURRY.get(), 2);
        }
    }
}
