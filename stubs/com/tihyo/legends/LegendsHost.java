// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends;

import com.tihyo.legends.abilities.AbilityState;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.LegendsWeaponWheelAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.utils.ArmorHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Host entry points for the example (the game's key handling and equip screen). */
public class LegendsHost {
    /** Puts the suit's four armour pieces on the player ("naruto" or "anime:naruto"); onEquip runs at once. False if unknown. */
    public static boolean equipSuit(Player player, String id) {
        LegendsSuit suit = LegendsSuit.byId(id);
        if (suit == null) return false;
        ArmorHelper.equipArmor(player, suit);
        LegendsEvents.checkSuit(player);
        LegendsAbilities.syncToClient(player);
        return true;
    }

    /**
     * Key down on an ability slot (1-5, 6 ultimate, 7 class, 8 utility, 9 armour, 11 social); the key stays held until
     * releaseKey. For the client's player: what the server sent arrives first, then the client half runs on the
     * client player and the press goes to the server, which runs the server half (its outcome is returned).
     */
    public static String pressKey(Player player, int slot) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer local = mc.f_91074_;
        if (local != null && local.m_20148_().equals(player.m_20148_())) {
            mc.f_91073_.syncFromServer(local);
            LegendsAbilities.syncToClient(player);
            local.m_108640_();
            LegendsAbilities.pressSlot(local, slot);
        }
        return LegendsAbilities.pressSlot(player, slot);
    }

    /** Key up: a HOLD ability started by this slot is released (onHoldRelease, then its release phase). */
    public static void releaseKey(Player player, int slot) { LegendsAbilities.releaseSlot(player, slot); }

    /** Movement key state passed to onActivate/onKeyInput (15 sprint, 17 forward, 18 back, 19 left, 20 right, 21 jump). */
    public static void setKey(Player player, int key, boolean down) { LegendsAbilities.getLoadout(player).keys.put(key, down); }

    /** A Legends key (by number, e.g. 10) held or let go on the client: the client's key map, and the player's as Legends sends it. */
    public static void holdKey(Player player, int key, boolean down) {
        com.tihyo.legends.client.events.LegendsClientBusEvents.KEY_MAP.put(key, down);
        setKey(player, key, down);
    }

    /** Switches a swappable slot to its other ability. */
    public static boolean swap(Player player, int slot) { return LegendsAbilities.swap(player, slot); }

    /** Chooses the entry the weapon wheel (or social wheel) in a slot runs on its next key press. */
    public static boolean chooseWheel(Player player, int slot, int entry) {
        return LegendsAbilities.getSlotAbility(player, slot) instanceof LegendsWeaponWheelAbility w && w.selectWheelSlot(player, entry);
    }

    public static LegendsAssignableAbility getSlot(Player player, int slot) { return LegendsAbilities.getSlotAbility(player, slot); }

    /** Lines for a state dump: slots with their abilities, then running or cooling abilities. */
    public static List<String> describe(LivingEntity entity) {
        List<String> lines = new ArrayList<>();
        LegendsSuit suit = LegendsSuit.getSuit(entity);
        if (suit != null) lines.add("suit " + suit.getId());
        for (Map.Entry<Integer, LegendsAssignableAbility[]> e : LegendsAbilities.getLoadout(entity).slots.entrySet()) {
            LegendsAssignableAbility[] p = e.getValue();
            lines.add("slot " + e.getKey() + ": " + LegendsAbilities.getSlotAbility(entity, e.getKey()).getAbilityID()
                    + (p[1] != null ? " (swaps with " + (LegendsAbilities.getSlotAbility(entity, e.getKey()) == p[0] ? p[1] : p[0]).getAbilityID() + ")" : ""));
        }
        for (Map.Entry<LegendsAbility, AbilityState> e : LegendsAbilities.getStates(entity).entrySet()) {
            AbilityState s = e.getValue();
            if (s.active || s.cooldown > 0) lines.add("ability " + e.getKey().getAbilityID() + " " + s);
        }
        return lines;
    }
}
