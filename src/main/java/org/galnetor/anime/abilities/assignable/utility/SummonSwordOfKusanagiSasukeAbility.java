/*
 * Gives the player a Sasuke Sword of Kusanagi, or pulls an existing one into an empty main hand.
 * Every activation is first registered through `LegendsAbilities.setAbility`. If the main hand is
 * empty, the first sword found in the offhand and then in the main inventory is moved there.
 * Otherwise, or when none is found, `hasSword` decides whether a new sword is added, so the player
 * never receives a second one.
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
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.galnetor.anime.items.AnimeItems;

public class SummonSwordOfKusanagiSasukeAbility extends LegendsAssignableAbility {

    /**
     * Damage and the 20-tick cooldown are forwarded to `setAbility` on each use; the cooldown also
     * feeds the tooltip.
     */
    private float damage = 10;
    private int cooldown = 20;

    public SummonSwordOfKusanagiSasukeAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
    }

    /**
     * Builds the tooltip lines; the cooldown is formatted from ticks by
     * `BookOfLegends.getTimeConverstion`.
     */
    public List<Component> getDescription(){
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Summon the Sword of Kusanagi, Sasuke's signature weapon. Reuse the ability to pull it into your main hand if your hand is empty."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyStates) {
        // Registered before any item checks, so every activation starts the cooldown even when no
        // item moves or is added.
        LegendsAbilities.setAbility(player, this, 20, getDefaultCost(), damage, cooldown, 0);

        Item swordItem = AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get();
        // The main-hand stack is read once; only an empty main hand triggers the pull, so an
        // occupied hand is left untouched.
        net.minecraft.world.item.ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41619_()) {
            // The offhand takes priority over the inventory; the stack is copied into the main
            // hand before the offhand is emptied, which keeps its data.
            if (player.m_21206_().m_150930_(swordItem)) {
                net.minecraft.world.item.ItemStack offhandSword = player.m_21206_().m_41777_();
                player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, offhandSword);
                player.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, net.minecraft.world.item.ItemStack.f_41583_);
                return;
            }
            // Scans the main inventory list in slot order and moves only the first matching sword,
            // emptying its slot afterwards.
            for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                net.minecraft.world.item.ItemStack invStack = player.m_150109_().f_35974_.get(i);
                if (invStack.m_150930_(swordItem)) {
                    player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, invStack.m_41777_());
                    player.m_150109_().f_35974_.set(i, net.minecraft.world.item.ItemStack.f_41583_);
                    return;
                }
            }
        }
        // Reached when the hand was occupied or no sword was found; a fresh sword is given only if
        // `hasSword` finds none, which stops duplicates from building up.
        if (!hasSword(player,swordItem)) {
            player.m_36356_(new net.minecraft.world.item.ItemStack(swordItem));
        }
    }

    /**
     * Looks in the main hand, the offhand, then every main inventory slot, returning true on the
     * first match.
     */
    private boolean hasSword(Player player, Item swordItem) {
        if (player.m_21205_().m_150930_(swordItem)) return true;
        if (player.m_21206_().m_150930_(swordItem)) return true;
        for (net.minecraft.world.item.ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(swordItem)) return true;
        }
        return false;
    }
}
