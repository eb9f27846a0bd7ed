/*
 * Gives the player a Boruto Sword of Kusanagi item, or throws one as a projectile, depending on
 * stance. On each activation `onActivate` registers the use with `LegendsAbilities.setAbility` and
 * then branches on whether the player is crouching. Crouching spawns a
 * `SwordOfKusanagiBorutoEntity` and takes one sword away through `removeSword`. Standing moves an
 * existing sword from the offhand or inventory into an empty main hand, or falls back to
 * `hasSword` and hands out a fresh sword only when the player carries none.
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
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.galnetor.anime.entity.projectiles.SwordOfKusanagiBorutoEntity;
import org.galnetor.anime.items.AnimeItems;

public class SummonSwordOfKusanagiBorutoAbility extends LegendsAssignableAbility {

    /**
     * Damage is passed both to `setAbility` and to the thrown sword entity; cooldown is in ticks,
     * with 20 as the base that the crouching throw extends.
     */
    private float damage = 10;
    private int cooldown = 20;

    public SummonSwordOfKusanagiBorutoAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
    }

    /**
     * Builds the tooltip lines; the cooldown line shows only the base 20 ticks, not the 60 used
     * for the crouching throw.
     */
    public List<Component> getDescription(){
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Summon the Sword of Kusanagi, Boruto's signature weapon. If crouching, you fling the sword outwards from its sheath, teleporting to it after half a second(Adds 2 seconds to the cooldown)."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyStates) {
        Item swordItem = AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get();
        // Crouching selects the throw path, which always returns before the standing logic below.
        if (player.m_6047_()) {
            // The throw cooldown is 20 + 40 = 60 ticks, i.e. the 2 extra seconds named in the
            // description at 20 ticks per second.
            LegendsAbilities.setAbility(player, this, 10, getDefaultCost(), damage, cooldown + 40, 0);
            // The projectile is created and added to the world only on the server side; the client
            // side still runs the sword removal and the arm swing below.
            if (!player.m_9236_().m_5776_()) {
                SwordOfKusanagiBorutoEntity entity = new SwordOfKusanagiBorutoEntity(player.m_9236_(), player, damage);
                // Aims the sword along the player's current pitch and yaw, with no extra pitch
                // offset, speed 3 and zero inaccuracy.
                entity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0F, 3F, 0);
                player.m_9236_().m_7967_(entity);
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1F, 1F);
            }
            // Runs on both sides after the spawn, so the thrown sword replaces one sword the
            // player was holding or carrying.
            removeSword(player,swordItem);
            player.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
            return;
        } else {
            // The standing path uses the plain 20-tick cooldown.
            LegendsAbilities.setAbility(player, this, 10, getDefaultCost(), damage, cooldown, 0);
            // Items are only pulled into the hand when the main hand is empty, so a held item is
            // never overwritten.
            if (player.m_21205_().m_41619_()) {
                // The offhand is checked before the inventory; the stack is copied before the
                // offhand is set to empty, so the moved sword keeps its data.
                if (player.m_21206_().m_150930_(swordItem)) {
                    net.minecraft.world.item.ItemStack offhandSword = player.m_21206_().m_41777_();
                    player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, offhandSword);
                    player.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, net.minecraft.world.item.ItemStack.f_41583_);
                    return;
                }
                // Takes the first matching slot in the main inventory list, moves a copy into the
                // main hand and empties that slot.
                for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                    net.minecraft.world.item.ItemStack invStack = player.m_150109_().f_35974_.get(i);
                    if (invStack.m_150930_(swordItem)) {
                        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, invStack.m_41777_());
                        player.m_150109_().f_35974_.set(i, net.minecraft.world.item.ItemStack.f_41583_);
                        return;
                    }
                }
            }
            // Reached when the main hand was occupied or no sword was found; a new sword is added
            // only if none exists anywhere, so repeated use does not pile up duplicates.
            if (!hasSword(player,swordItem)) {
                player.m_36356_(new net.minecraft.world.item.ItemStack(swordItem));
            }
        }
    }

    /**
     * Checks the main hand, then the offhand, then every slot of the main inventory list,
     * returning on the first match.
     */
    private static boolean hasSword(Player player, Item swordItem) {
        if (player.m_21205_().m_150930_(swordItem)) return true;
        if (player.m_21206_().m_150930_(swordItem)) return true;
        for (net.minecraft.world.item.ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(swordItem)) return true;
        }
        return false;
    }

    /**
     * Removes only the first sword found: a matching hand is cleared completely, while a matching
     * inventory slot loses one item through `m_7407_(i, 1)`.
     */
    private static void removeSword(Player player, Item swordItem) {
        if (player.m_21205_().m_150930_(swordItem)) {
            player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
            return;
        }
        if (player.m_21206_().m_150930_(swordItem)) {
            player.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, net.minecraft.world.item.ItemStack.f_41583_);
            return;
        }
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            net.minecraft.world.item.ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_150930_(swordItem)) {
                player.m_150109_().m_7407_(i, 1);
                return;
            }
        }
    }

}
